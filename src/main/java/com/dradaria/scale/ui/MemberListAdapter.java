/*
 * A list adapter that shows one row per scale member with the member's display name, read from a
 * private copy that setMembers replaces.
 */
package com.dradaria.scale.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dradaria.health.R;

import com.dradaria.scale.db.entitiy.ScaleUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The scale members, one row each with the member's name.
 */
public class MemberListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The adapter keeps its own list: setMembers copies the given one, so later changes to the
     * caller's list show up only after another setMembers call.
     */
    private final List<ScaleUser> members = new ArrayList<>();

    public MemberListAdapter(Context context) {
        this.context = context;
    }

    public void setMembers(List<ScaleUser> users) {
        members.clear();
        members.addAll(users);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws for a position outside the list.
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with a member across setMembers calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only its name text is rewritten.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_match_user, parent, false);
        ((TextView) view.findViewById(R.id.tv_user_name)).setText(members.get(position).getDisplayName());
        return view;
    }
}
