/*
 * Feeds a two-level ExpandableListView from a list of ProductTypeBean groups, each holding a
 * subset of child beans, and draws the selection flags stored on those beans. Group rows show a
 * marker view when their bean is selected, and child rows switch text colour between the
 * color_ff8839 and color_999999 resources. setGroupselect and setChildselect rewrite the flags
 * across the whole tree, leaving at most one group or one child selected, then call
 * notifyDataSetChanged so the rows redraw from that state. The list given to the constructor is
 * kept by reference, so the caller and the setters change the same beans the views read.
 */
package com.obretix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obretix.app.R;
import com.obretix.app.model.ProductTypeBean;

import java.util.List;

public class MenutAdapter extends BaseExpandableListAdapter {
    /**
     * Shared with the caller: counts, getters and row binding read this list directly, and the
     * select setters write into its beans.
     */
    private List<ProductTypeBean> classes;
    private Context mContext;
    private LayoutInflater inflater;

    public MenutAdapter(List<ProductTypeBean> classes, Context context) {
        // Built once from the context and reused by both row-view methods.
        this.inflater = LayoutInflater.from(context);
        this.classes = classes;
        this.mContext = context;

    }

    @Override
    public int getGroupCount() {
        return classes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the group's subset, so a group with three subset beans
        // expands to three rows.
        return classes.get(groupPosition).getSubset().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return classes.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return classes.get(groupPosition).getSubset().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and change whenever items move, which matches hasStableIds
        // returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate and look up views only for a new row; a recycled convertView carries its
        // ViewHolder in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_menu_leavel_one_layout, parent, false);
            holder = new ViewHolder();
            holder.name_txt = convertView.findViewById(R.id.name_txt);
            holder.select_tag = convertView.findViewById(R.id.select_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set visibility, so a recycled row never keeps the marker from a group it
        // showed earlier.
        if (classes.get(groupPosition).isSelect()) {
            holder.select_tag.setVisibility(View.VISIBLE);
        } else {
            holder.select_tag.setVisibility(View.GONE);
        }
        holder.name_txt.setText(classes.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderTwo holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_menu_leavel_two_layout, parent, false);
            holder = new ViewHolderTwo();
            holder.name_txt = convertView.findViewById(R.id.name_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderTwo) convertView.getTag();
        }
        // The colour is set in both branches for the same reason: a recycled child row must not
        // keep an old highlight.
        if (classes.get(groupPosition).getSubset().get(childPosition).isSelect()) {
            holder.name_txt.setTextColor(mContext.getResources().getColor(R.color.color_ff8839));
        } else {
            holder.name_txt.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        }
        holder.name_txt.setText(classes.get(groupPosition).getSubset().get(childPosition).getName());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class ViewHolder {
        TextView name_txt;
        View select_tag;
    }

    private static class ViewHolderTwo {
        TextView name_txt;
    }

    /**
     * Selects only the group at position and clears every child in every group, so picking a group
     * replaces any earlier child choice. Example: with three groups and position 1 the group flags
     * become false, true, false and all children false; a position outside 0 to size-1 leaves no
     * group selected.
     */
    public void setGroupselect(int position) {
        for (int i = 0; i < classes.size(); i++) {
            if (i == position) {
                classes.get(i).setSelect(true);
            } else {
                classes.get(i).setSelect(false);
            }
            // Groups without a subset list are skipped when clearing children.
            if (classes.get(i).getSubset() != null) {
                for (int j = 0; j < classes.get(i).getSubset().size(); j++) {
                    classes.get(i).getSubset().get(j).setSelect(false);
                }
            }
        }
        // Makes the list call getGroupView and getChildView again so the new flags show.
        notifyDataSetChanged();
    }

    /**
     * Selects child position inside group and clears every other child and every group flag.
     * Example: group 0, position 2 leaves only child 2 of group 0 true; if that group has no
     * subset or position is out of range, nothing stays selected.
     */
    public void setChildselect(int group, int position) {
        for (int i = 0; i < classes.size(); i++) {
            if (classes.get(i).getSubset() != null) {
                for (int j = 0; j < classes.get(i).getSubset().size(); j++) {
                    if (group == i) {
                        if (j == position) {
                            classes.get(i).getSubset().get(j).setSelect(true);
                        } else {
                            classes.get(i).getSubset().get(j).setSelect(false);
                        }
                    } else {
                        classes.get(i).getSubset().get(j).setSelect(false);
                    }

                }
            }
            // Group flags are cleared on every pass, so a child choice and a group choice never
            // coexist.
            classes.get(i).setSelect(false);

        }
        notifyDataSetChanged();
    }
}
