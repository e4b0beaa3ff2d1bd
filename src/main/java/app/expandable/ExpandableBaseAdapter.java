/*
 * Flattens a two-level group/child model into one list sequence in which each group contributes
 * its header row plus its children. getCount adds up 1 + children for every group. Each position
 * lookup walks the groups from the first one, so its cost grows with the number of groups.
 * getView, getItem, getItemId and getItemViewType all route through those two lookups.
 */
package app.expandable;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List adapter over groups of children: each group is one header row followed by its child rows.
 * Subclasses give the groups and children; list positions are worked out here.
 */
public abstract class ExpandableBaseAdapter extends BaseAdapter {

    /**
     * View type values have to stay within 0 to getViewTypeCount() - 1, which is what BaseAdapter
     * requires.
     */
    public static final int TYPE_GROUP = 0;
    public static final int TYPE_CHILD = 1;

    public abstract int getGroupCount();

    public abstract View getGroupView(int groupPosition, View convertView, ViewGroup parent);

    public abstract int getChildrenCount(int groupPosition);

    public abstract Object getChild(int groupPosition, int childPosition);

    public abstract long getChildId(int groupPosition, int childPosition);

    public abstract View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        // For example, groups with 2 and 0 children give (1 + 2) + (1 + 0) = 4 rows.
        for (int group = 0; group < getGroupCount(); group++) {
            count += 1 + getChildrenCount(group);
        }
        return count;
    }

    /**
     * Group of the list position.
     */
    public int getSectionForPosition(int position) {
        // start is the flat position of the current group's header row.
        int start = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            int size = 1 + getChildrenCount(group);
            if (position < start + size) {
                return group;
            }
            start += size;
        }
        // Reached only for positions at or past getCount(), which map to the last group. With no
        // groups at all the result is -1.
        return getGroupCount() - 1;
    }

    /**
     * Child index of the list position within its group; -1 for the group's header row.
     */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            int size = 1 + getChildrenCount(group);
            if (position < start + size) {
                // With a first group of 2 children: position 0 gives -1 (its header), 1 gives 0, 2
                // gives 1, and 3 gives 3 - 3 - 1 = -1, the header of the second group.
                return position - start - 1;
            }
            start += size;
        }
        // Positions past the end also report -1, so isSectionHeader treats them as headers.
        return -1;
    }

    public boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    @Override
    public Object getItem(int position) {
        int child = getPositionInSectionForPosition(position);
        // Header rows have no item. Child rows are resolved through the subclass's getChild.
        return child < 0 ? null : getChild(getSectionForPosition(position), child);
    }

    @Override
    public long getItemId(int position) {
        int child = getPositionInSectionForPosition(position);
        // A header row uses its own flat position as its id.
        return child < 0 ? position : getChildId(getSectionForPosition(position), child);
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching TYPE_GROUP and TYPE_CHILD.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each of these two calls walks the groups separately; both have to agree on the same
        // position.
        int group = getSectionForPosition(position);
        int child = getPositionInSectionForPosition(position);
        return child < 0 ? getGroupView(group, convertView, parent)
                : getChildView(group, child, convertView, parent);
    }
}
