/*
 * Draws a selectable grid of board cells and reports which cell is touched. Each draw paints a
 * black background, computes the shared TableLayout for the current size, and fits a design
 * rectangle into the canvas while keeping its aspect ratio. BoardState.buildCells then rebuilds
 * BoardState.cellList from that fitted area. Each cell is drawn by its FrameRenderer, or as a
 * plain outline when none exists, and the selected index gets a red outline. A touch looks up the
 * cells from the last draw and broadcasts the hit index locally.
 */
package eu.telmevik.licitak.img;

import app.cards.CellRect;
import app.cards.FrameRenderer;
import app.bids.BoardState;
import app.layout.ScreenOrientation;
import app.layout.TableLayout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MainSetImageView extends AppCompatImageView
{
	/**
	 * Kept only so onTouchEvent can get the LocalBroadcastManager instance.
	 */
	private Context context;
	private Paint paint;
	private ScreenOrientation orientation;

	public MainSetImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);

		// Recomputed on every draw. A square canvas counts as portrait, since landscape needs
		// height strictly below width.
		orientation = ScreenOrientation.portrait;
		if(canvas.getHeight() < canvas.getWidth())
			orientation = ScreenOrientation.landscape;
		// The paint is shared across draws and is left in STROKE style below, so colour and style
		// are reset above before this fill.
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		// A zeroed width (left by the settings screen) lays the screen out again, as MainImageView does.
		TableLayout.setupLayout(orientation, getWidth(), getHeight());

		// This is only the starting area: three gaps inset on every side. The lines below shrink
		// and re-centre it to the board's aspect ratio.
		RectF boardArea = new RectF(
			TableLayout.gap * 3 + 0, TableLayout.gap * 3 + 0,
			canvas.getWidth() - TableLayout.gap * 3, canvas.getHeight() - TableLayout.gap * 3);
		float boardRatio;
		RectF designBounds;
		if(orientation == ScreenOrientation.portrait)
		{
			// In portrait the design height is TableLayout.cursorY, and in landscape it is
			// TableLayout.bidLevel. The same bounds are handed to buildCells.
			boardRatio = (float)TableLayout.portraitWidth / TableLayout.cursorY;
			designBounds = new RectF(0, 0, TableLayout.portraitWidth, TableLayout.cursorY);
		}
		else
		{
			boardRatio = (float)TableLayout.landscapeWidth / TableLayout.bidLevel;
			designBounds = new RectF(0, 0, TableLayout.landscapeWidth, TableLayout.bidLevel);
		}

		// fit the board into the canvas keeping its aspect ratio
		float boardWidth = boardArea.width();
		float boardHeight = boardArea.height();
		// Example: an area of 1000x500 with ratio 1.5 gives 2.0 > 1.5, so the area is too wide and
		// the width shrinks to 500*1.5 = 750 while the height stays 500.
		if(boardWidth / boardHeight > boardRatio)
		{
			boardWidth = boardHeight * boardRatio;
		}
		else
		{
			boardHeight = boardWidth / boardRatio;
		}
		// canvas.getWidth()/2 is integer division, so an odd width centres half a pixel to the
		// left.
		boardArea.left = canvas.getWidth()/2 - boardWidth/2;
		boardArea.top = canvas.getHeight()/2 - boardHeight/2;
		boardArea.right = boardArea.left + boardWidth;
		boardArea.bottom = boardArea.top + boardHeight;

		paint.setColor(Color.parseColor("#808080"));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(TableLayout.gap / 8.0f);
		canvas.drawRect(boardArea, paint);

		// Cells are rebuilt on every draw, so the touch handler hit-tests against the rectangles
		// of the most recent draw.
		BoardState.buildCells(boardArea, designBounds);

		for(CellRect cell: BoardState.cellList)
		{
			// The selected cell gets a thick red stroke (gap/2), and the others get a thin grey
			// one (gap/8).
			if(cell.index == BoardState.selectedIndex)
			{
				paint.setColor(Color.parseColor("#ff0000"));
				paint.setStrokeWidth(TableLayout.gap / 2.0f);
			}
			else
			{
				paint.setColor(Color.parseColor("#808080"));
				paint.setStrokeWidth(TableLayout.gap / 8.0f);
			}
			FrameRenderer renderer = BoardState.findById(cell.index);
			// A cell with a renderer gets no grey outline. Only the selected one gets the red
			// outline, drawn over its frame.
			if(renderer != null)
			{
				renderer.drawFrame(cell.rect, canvas);
				if(cell.index == BoardState.selectedIndex)
					canvas.drawRect(cell.rect, paint);
			}
			else
			{
				canvas.drawRect(cell.rect, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only ACTION_DOWN is acted on. Move and up events are still consumed because of the
		// return below.
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			float x = event.getX();
			float y = event.getY();
			for(CellRect cell: BoardState.cellList)
			{
				// There is no break here, so if cells overlap, each one containing the point sends
				// its own broadcast.
				if(cell.rect.contains(x, y))
				{
					// Receivers must register for this action with LocalBroadcastManager. The
					// extra "order" carries the cell index, not a list position.
					Intent mIntent = new Intent("eu.telmevik.licitak.setmain");
					mIntent.putExtra("akce", "square");
					mIntent.putExtra("order", cell.index);
					LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);
				}
			}
		}

		// Redraws after every touch event, which also rebuilds the cell list.
		invalidate();
		return true;
	}
}
