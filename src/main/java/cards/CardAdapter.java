/*
 * Feeds the gallery RecyclerView: each row inflates row_card through data binding and binds one
 * CardItem, and the holder keeps that binding so a recycled row is rebound without inflating
 * again.
 */
package cards;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.binding.CardItemBinding;

import xiix.eu.licitak.R;

/**
 * Lists the gallery cards, one bound row_card per CardItem.
 */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardHolder> {

    private ArrayList<CardItem> items = new ArrayList<>();

    /**
     * The list is kept as given, not copied, and every row is redrawn after the swap.
     */
    public void setItems(ArrayList<CardItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout params; the RecyclerView attaches the row itself.
        CardItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.row_card, parent, false);
        return new CardHolder(binding);
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        holder.binding.setCardItem(items.get(position));
        // Applies the new item at once, so the row shows the right card before it is measured.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class CardHolder extends RecyclerView.ViewHolder {

        final CardItemBinding binding;

        CardHolder(CardItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
