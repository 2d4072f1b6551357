// Stands in for me.leo.recyclerviewadaper.ViewHolder (the maker's RendererRecyclerViewAdapter fork).
package me.leo.recyclerviewadaper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
