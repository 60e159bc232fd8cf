/*
 * Chooses a view type from a section type name, then builds its holder.
 */
package com.obretix.app.holder.ipl;

import android.view.View;

public interface TypeFactory {

    int type(String type, boolean isvisiable);

    HomeViewHolder onCreateViewHolder(View itemView, int viewType);


}
