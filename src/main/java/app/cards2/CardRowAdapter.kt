/*
 * Shows a list of PlayersList entries, each as three rows of card images, one row per player's
 * hand. setItems swaps in a new list and redraws everything; onCreateViewHolder inflates a binding
 * wrapped in RowHolder, and onBindViewHolder passes the item to RowHolder.bind. bind sets the
 * binding variables and posts layoutRows. After layout, layoutRows takes a card width from the
 * first row's width, sorts each hand by value and has addCards rebuild each row's views.
 */
package app.cards2

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import app.binding.SetItemBinding
import app.cards.CardImages2
import card.game.Card
import card.game.PlayersList
import eu.telmevik.licitak.MariasApplication
import xiix.eu.licitak.R

class CardRowAdapter(private val context: Context, private val cardWidth: Int, private val showPlaceholders: Boolean) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    /**
     * Starts empty, so getItemCount returns zero until setItems is first called.
     */
    private var items: List<PlayersList> = arrayListOf()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        (holder as RowHolder).bind(items[position],cardWidth,showPlaceholders)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            RowHolder(
                    DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.row_snimani, parent, false),
                    context)

    class RowHolder(private val binding: SetItemBinding, private val context: Context) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {
        fun bind(item: PlayersList, cardWidth:Int,enabled:Boolean) {
            binding.item = item
            binding.selectedId = cardWidth
            binding.enabledFlag = enabled
            val me = this
            // Card sizes depend on the row width, which is known only after layout
            binding.firstLayout.post { layoutRows(me, item, enabled) }
            // Applies the bindings now, so the views show the new item before the posted layout
            // pass runs.
            binding.executePendingBindings()
        }

        private fun layoutRows(me: RowHolder, item: PlayersList, enabled: Boolean) {
            // Splits the first row's measured width among its cards after reserving 8 px per gap.
            // For example, 1000 px and 10 cards gives 1000 - 72 = 928, so each card is 92 px after
            // integer division. The other two rows reuse this width.
            fun calcCardWidth(container: LinearLayout): Int {
                val separatorLength = 8
                val requiredSpace = container.width
                val separatorsReserved = (item.players[0].cards.size - 1) * separatorLength
                val cardNetWidth = requiredSpace - separatorsReserved
                val cardWidth = cardNetWidth / item.players[0].cards.size
                return cardWidth
            }
            val cardWidth = calcCardWidth(me.binding.firstLayout)
            // mutate() lets the corner radius change without touching other drawables loaded from
            // shape_card.
            val shapeDrawable = MariasApplication.resources.getDrawable(R.drawable.shape_card, MariasApplication.getInstance().theme).mutate() as GradientDrawable
            // With a 92 px card, the radius comes to about 6.1 px and the padding to 4 px.
            shapeDrawable.cornerRadius = cardWidth.toFloat() / 15
            val padding = cardWidth / 20
            val firstSorted = item.players[0].cards.sortedWith(Comparator { p0, p1 ->
                compareValues(p0.value(), p1.value())
            })
            // Every card view in all three rows gets its own copy of this drawable as its
            // background.
            me.addCards(me.binding.firstLayout, firstSorted, cardWidth, padding, shapeDrawable, false)
            val secondSorted = item.players[1].cards.sortedWith(Comparator { p0, p1 ->
                compareValues(p0.value(), p1.value())
            })
            me.addCards(me.binding.secondLayout, secondSorted, cardWidth, padding, shapeDrawable, enabled)
            val thirdSorted = item.players[2].cards.sortedWith(Comparator { p0, p1 ->
                compareValues(p0.value(), p1.value())
            })
            me.addCards(me.binding.thirdLayout, thirdSorted, cardWidth, padding, shapeDrawable, enabled)
        }

        fun addCards(row: LinearLayout, cards: List<Card>, cardWidth: Int, padding: Int, shapeDrawable: GradientDrawable,enabled:Boolean) {
            // A recycled holder's rows still hold the previous item's views, so they are cleared
            // before new ones are added.
            row.removeAllViews()
            cards.forEachIndexed { i, card ->
                if (i > 0) {
                    val sep = android.view.View(context)
                    // The cards have fixed widths, so these weighted 1x1 spacers share the
                    // leftover row width evenly between them.
                    sep.layoutParams = LinearLayout.LayoutParams(1, 1, 1f)
                    row.addView(sep)
                }
                val v = LayoutInflater.from(context).inflate(R.layout.view_card, null) as ImageView
                v.layoutParams = ViewGroup.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                v.setPadding(padding, padding, padding, padding)
                v.setImageDrawable(CardImages2.drawableFor(card.value()))
                // Uses the shared instance itself when the drawable has no constant state to copy
                // from.
                v.background = shapeDrawable.constantState?.newDrawable() ?: shapeDrawable
                row.addView(v)
            }
            if(enabled) {
                // Two invisible slots keep the card widths aligned with the other rows
                for (i in 1..2) {
                    val sep = android.view.View(context)
                    sep.layoutParams = LinearLayout.LayoutParams(1, 1, 1f)
                    row.addView(sep)
                    val v = LayoutInflater.from(context).inflate(R.layout.view_card, null) as ImageView
                    v.layoutParams = ViewGroup.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // INVISIBLE rather than GONE, so the slot still takes up its width in the row.
                    v.visibility = View.INVISIBLE
                    row.addView(v)
                }
            }
        }
    }

    fun setItems(newItems: List<PlayersList>) {
        items = newItems
        notifyDataSetChanged()
    }
}
