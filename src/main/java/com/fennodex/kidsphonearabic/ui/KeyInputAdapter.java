/*
 * Feeds a horizontal strip of images to a RecyclerView: addItem appends a drawable id, drops the
 * oldest entry past the cap and redraws the whole list.
 */
package com.fennodex.kidsphonearabic.ui;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennodex.kidsphonearabic.R;

import java.util.ArrayList;

public class KeyInputAdapter extends RecyclerView.Adapter {

    /**
     * Cap on shown entries, enforced only in addItem.
     */
    private static final int MAX_ROWS = 7;
    ArrayList<Integer> drawableRes = new ArrayList<>();


    @Override
    public int getItemCount() {
        return drawableRes.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NumberViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Always true here, since onCreateViewHolder only makes NumberViewHolder.
        if (holder instanceof NumberViewHolder) {
            ((NumberViewHolder) holder).setData(drawableRes.get(position));
        }
    }


    class NumberViewHolder extends RecyclerView.ViewHolder {
        ImageView ivNumber;

        public NumberViewHolder(View itemView) {
            super(itemView);
            ivNumber = itemView.findViewById(R.id.ivPhoneNumber);
        }

        protected void setData(int drawableRes) {
            ivNumber.setImageResource(drawableRes);
        }
    }

    public void addItem(Integer resId) {
        drawableRes.add(resId);
        // Example: with seven entries, adding an eighth removes index 0, so the newest seven
        // remain in order.
        if (drawableRes.size() > MAX_ROWS) {
            drawableRes.remove(0);
        }
        notifyDataSetChanged();
    }

    public void randomNumbers() {
        // Seeds the nine number drawables only when the list is empty, so a second call changes
        // nothing; the cap is not applied here, and each later addItem removes just one entry.
        if (drawableRes.isEmpty()) {
            drawableRes.add(R.drawable.no_1);
            drawableRes.add(R.drawable.no_2);
            drawableRes.add(R.drawable.no_3);
            drawableRes.add(R.drawable.no_4);
            drawableRes.add(R.drawable.no_5);
            drawableRes.add(R.drawable.no_6);
            drawableRes.add(R.drawable.no_7);
            drawableRes.add(R.drawable.no_8);
            drawableRes.add(R.drawable.no_9);
            notifyDataSetChanged();
        }
    }
}
