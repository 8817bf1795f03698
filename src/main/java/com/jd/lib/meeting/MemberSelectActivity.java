/*
 * Reads a MemberData from the launching intent, lists its members for multi-choice, and keeps the
 * picked ones in one list that is shared with the strip adapter. Tapping a row toggles that member
 * through the adapter. Confirm wraps a copy of that list, together with the source's owner app and
 * conference id, into a new MemberData and sets it as the OK result.
 */
package com.jd.lib.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.lib.avsdk.R;
import com.jd.lib.avsdk.model.UserInfo;
import com.jd.lib.meeting.adapter.MemberSelectAdapter;
import com.jd.lib.meeting.model.MemberData;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks members of the given MemberData: picked avatars show in a strip (MemberSelectAdapter);
 * confirm returns them as "result_list" (with "result_size").
 */
public class MemberSelectActivity extends AppCompatActivity {
    private MemberData memberData;
    private final List<UserInfo> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_member_select);
        memberData = getIntent().getParcelableExtra("memberData");
        // A missing extra or a null member list falls back to an empty list, so the row names and
        // the click handler never see null.
        final List<UserInfo> members = memberData != null && memberData.getMemberList() != null
                ? memberData.getMemberList() : new ArrayList<UserInfo>();
        RecyclerView strip = findViewById(R.id.meeting_select_selected);
        strip.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is handed the selected list itself; this activity never adds to or removes
        // from it directly, and only reads it for the tap check and the result.
        final MemberSelectAdapter adapter = new MemberSelectAdapter(this, selected, strip);
        strip.setAdapter(adapter);

        List<String> names = new ArrayList<>();
        for (UserInfo info : members) {
            // A member with no name is shown by pin. Row positions match member positions one to
            // one, which the click handler relies on when it calls members.get(position).
            names.add(info.getName() != null ? info.getName() : info.getPin());
        }
        ListView list = findViewById(R.id.meeting_select_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfo info = members.get(position);
                // A member already in the selected list is removed on a second tap; otherwise the
                // member is added.
                if (selected.contains(info)) {
                    adapter.removeItem(info);
                } else {
                    adapter.addItem(info);
                }
            }
        });
        findViewById(R.id.meeting_select_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberData result = new MemberData();
                if (memberData != null) {
                    result.setOwnerApp(memberData.getOwnerApp());
                    result.setConferenceId(memberData.getConferenceId());
                }
                // The selection is copied, so the result does not share the list that the adapter
                // holds.
                result.setMemberList(new ArrayList<>(selected));
                Intent data = new Intent();
                data.putExtra("result_list", result);
                // The count goes out as a string, for example "3" when three members were picked.
                data.putExtra("result_size", String.valueOf(selected.size()));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
