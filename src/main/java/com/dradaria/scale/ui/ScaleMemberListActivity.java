/*
 * List screen for scale members. It observes the repository's live user list and passes each
 * non-empty list to an adapter. Tapping a member opens the member editor with that member's id,
 * unless the member has a link user id, which opens the user info screen instead. The add button
 * opens the editor with an empty id for a new member.
 */
package com.dradaria.scale.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;

import cn.dradaria.health.R;

import com.dradaria.scale.ScaleRepository;
import com.dradaria.scale.db.entitiy.ScaleUser;
import com.talletia.mifavor.widget.ButtonZTE;
import com.talletia.mifavor.widget.FragmentActivityZTE;
import com.talletia.sports.user.UserInfoPrefsActivity;

import databinding.ActivityScaleMemberListBinding;

import java.util.List;

public class ScaleMemberListActivity extends FragmentActivityZTE {
    private MemberListAdapter adapter;

    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.arrow_back);
        }

    }

    private void loadMembers() {
        // The observer is bound to this activity's lifecycle, so updates arrive only while the
        // activity is active and stop once it is destroyed.
        ScaleRepository.INSTANCE.getScaleUsersLive().observe(this,
                new Observer<List<ScaleUser>>() {
                    @Override
                    public void onChanged(List<ScaleUser> users) {
                        // A null or empty list is ignored, so the rows shown before stay in place.
                        if (users != null && users.size() > 0) {
                            adapter.setMembers(users);
                        }
                    }
                });
    }

    private ListView listView;


    private void initViews() {
        listView = findViewById(R.id.scale_member_list);
        adapter = new MemberListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ScaleUser m = (ScaleUser) adapter.getItem(position);
                // A member that carries a link user id opens the user info screen instead of the
                // member editor.
                if (!TextUtils.isEmpty(m.getLinkUserId())) {
                    Intent intent = new Intent();
                    intent.setClass(ScaleMemberListActivity.this, UserInfoPrefsActivity.class);
                    startActivity(intent);
                } else {
                    openMemberInfo(m.getMemberId());
                }
            }
        });
        ButtonZTE add = findViewById(R.id.add_new_member);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty id puts the editor into new-member mode, with the new member title and
                // the delete button hidden.
                openMemberInfo("");
            }
        });
    }

    private void openMemberInfo(String memberId) {
        Intent intent = new Intent(this, ScaleMemberInfoActivity.class);
        // The editor reads this extra as member_id, and any launch with extras resets its shared
        // static state.
        intent.putExtra("member_id", memberId);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityScaleMemberListBinding binding = DataBindingUtil.setContentView(this,
                R.layout.activity_scale_member_list);
        setupActionBar();
        // initViews must run before loadMembers, because the observer writes into the adapter
        // created there.
        initViews();
        loadMembers();
        // Makes the status bar transparent and removes the action bar background.
        if (getWindow() != null) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getActionBar()
                    .setBackgroundDrawable(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
