/*
 * Shows the lower room panel of a room screen: a two-tab pager with prize details and recent
 * awards and, when the room belongs to a group, a horizontal strip of the group's rooms. initData
 * reads the current room and the room list from the arguments and wires the pager, the tabs and
 * the strip, then fills the strip only if the group total exceeds one. The tab adapter keeps its
 * two child fragments in fields so the page listener can copy their atTop flag into the activity's
 * pager. Event bus messages, handled on the main thread, update a room's busy status in the strip
 * or show and hide the whole panel. Tapping another room in the strip opens a new room screen and
 * finishes this one.
 */
package com.drabenix.wawaji.fragments;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.activities.MainCNActivity;
import com.drabenix.wawaji.activities.RoomActivity;
import com.drabenix.wawaji.network.response.MachineBean;
import com.drabenix.wawaji.network.response.RoomBean;
import com.drabenix.wawaji.network.response.RoomListResp;
import com.drabenix.wawaji.utils.DensityUtils;
import com.drabenix.wawaji.utils.Models;
import com.drabenix.wawaji.widget.RoomViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomDescFragment extends BaseFragment {
    /**
     * Host activity, set only when the fragment is attached to a RoomActivity; while it is null
     * the page listener does nothing.
     */
    RoomActivity activity;
    @BindView(R.id.bottom_card)
    CardView bottomCard;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.view_pager)
    RoomViewPager viewPager;
    private RoomBean roomBean;
    private RoomListResp roomListResp;
    private TabPagerAdapter pagerAdapter;
    @BindView(R.id.room_count)
    TextView roomCount;
    @BindView(R.id.rooms_recycler)
    public RecyclerView roomRecycler;
    @BindView(R.id.root_layout)
    public RelativeLayout rootLayout;
    @BindView(R.id.top_card)
    CardView topCard;
    /**
     * Cached by the tab adapter when page 1 is first created, and read in onPageSelected for its
     * atTop flag.
     */
    private LipstickAwardFragment recentAwardFragment;
    /**
     * Cached by the tab adapter for page 0; both cached fragments must exist before the page
     * listener acts.
     */
    private EggAwardDetailWithPicFragment waDetailFragment;


    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_room_desc;
    }

    @Override
    protected void initData() {

        if (getActivity() instanceof RoomActivity) {
            activity = (RoomActivity) getActivity();
        }
        // Both arguments are needed here: the bean's group total is read below, and the room list
        // is read when that total is above one.
        roomBean = (RoomBean) getArguments().getSerializable("bean");
        roomListResp = (RoomListResp) getArguments().getSerializable("list");
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        // With only two pages, a limit of 2 keeps both tab fragments alive while the pager exists,
        // so switching tabs never destroys either one.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (activity == null) {
                    return;
                }
                // Let the activity's vertical pager follow the scroll state of the selected tab
                if (recentAwardFragment != null && waDetailFragment != null) {
                    // Page 1 is the recent awards tab and page 0 the prize detail tab, matching
                    // getItem below.
                    if (position == 1) {
                        activity.viewPager.interceptPullDown = recentAwardFragment.atTop;
                    } else {
                        activity.viewPager.interceptPullDown = waDetailFragment.atTop;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabs.setupWithViewPager(viewPager);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        roomRecycler.setLayoutManager(linearLayoutManager);
        roomAdapter = new RoomListAdapter();
        roomRecycler.setAdapter(roomAdapter);
        roomRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each card gets 12 dp on all four sides, so two neighbouring cards sit 24 dp
                // apart and the strip keeps 12 dp at each end.
                int padding = DensityUtils.dpToPx(WaApplication.getInstance(), 12.0F);
                outRect.right = padding;
                outRect.left = padding;
                outRect.bottom = padding;
                outRect.top = padding;
            }
        });
        // Shows a count of 0 first; initSameRoom replaces it with the real room count when the
        // strip is shown.
        roomCount.setText(String.format(WaApplication.getInstance().getString(R.string.room_count), 0));
        Log.e("RoomDescFragment", "onViewCreated: " + roomBean.getGroup_total());
        // A total of 1 or less means a single room, so the strip card is hidden and the room list
        // is never read.
        if (roomBean.getGroup_total() > 1) {
            topCard.setVisibility(View.VISIBLE);
            initSameRoom();
        } else {
            topCard.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getPageName() {
        return "RoomDescFragment";
    }

    private void initSameRoom() {
        // The count shown is the size of the received list, not the group total carried by
        // roomBean.
        roomCount.setText(String.format(WaApplication.getInstance().getString(R.string.room_count), roomListResp.getRooms().size()));
        List<RoomBean> rooms = roomListResp.getRooms();
        Log.e("RoomDescFragment", "initSameRoom: " + rooms.size());
        roomAdapter.updateRooms(rooms);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof RoomActivity) {
            activity = (RoomActivity) getActivity();
        }
    }

    /**
     * The event carries a room id in its title and a new status in its index; any exception from
     * the adapter is printed and dropped so the handler never throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(Models.TitleIndex titleIndex) {
        try {
            roomAdapter.updateRoomStatus(titleIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideView(Models.VisibleState visibleState) {
        // Each branch returns early when the panel already has the requested visibility, so
        // repeated events change nothing.
        if (!visibleState.isVisible()) {
            if (rootLayout.getVisibility() == View.GONE)
                return;
            rootLayout.setVisibility(View.GONE);
        } else {
            if (rootLayout.getVisibility() == View.VISIBLE)
                return;
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holder for one card in the room strip; ButterKnife.bind fills its three views through the
     * matching binding class.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.status)
        TextView status;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.current)
        TextView current;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Created in initData; the event handler and initSameRoom both reach the strip through this
     * field.
     */
    RoomDescFragment.RoomListAdapter roomAdapter;


    /**
     * Keeps its own list: updateRooms replaces the whole contents, and updateRoomStatus edits one
     * room's status in place.
     */
    class RoomListAdapter extends RecyclerView.Adapter {
        private List<RoomBean> rooms = new ArrayList<>();


        @Override
        public int getItemCount() {
            return rooms.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createRoomViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindRoomItem((RoomDescFragment.ViewHolder) holder, position);

        }

        public void bindRoomItem(RoomDescFragment.ViewHolder viewHolder, int position) {
            RoomBean roomBean = rooms.get(position);
            GlideHelper.with(RoomDescFragment.this)
                    .load(roomBean.getDoll().getCoverimg())
                    .into(viewHolder.image);
            // Status 2 is drawn as busy in the accent colour; every other value, including 0 or
            // unknown codes, is drawn as idle in white.
            if (roomBean.getStatus() == 2) {
                viewHolder.status.setText(R.string.busy);
                viewHolder.status.setBackgroundResource(R.drawable.icon_busy);
                viewHolder.status.setTextColor(ContextCompat.getColor(WaApplication.getInstance(), R.color.colorAccent));
            } else {
                viewHolder.status.setText(R.string.idle);
                viewHolder.status.setBackgroundResource(R.drawable.icon_idle);
                viewHolder.status.setTextColor(Color.WHITE);
            }
            // Outlines and outline clipping exist only from Lollipop on; older devices show square
            // cover images.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                viewHolder.image.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    public void getOutline(View view, Outline outline) {
                        int padding = DensityUtils.dpToPx(getActivity(), 1.0F);
                        // The rounded rectangle is inset 1 dp on each side with a 10 dp radius;
                        // for example, at 2 px per dp a 100 by 80 px image clips to the box from
                        // (2,2) to (98,78) with a 20 px radius.
                        outline.setRoundRect(padding, padding, view.getWidth() - padding, view.getHeight() - padding,
                                DensityUtils.dpToPx(WaApplication.getInstance(), 10.0F));
                    }
                });
                viewHolder.image.setClipToOutline(true);
            }
            // Rooms are matched by id against the room this screen shows; that card gets the
            // current marker and no click action.
            if (roomBean.get_id().equals(RoomDescFragment.this.roomBean.get_id())) {
                viewHolder.current.setVisibility(View.VISIBLE);
                // Clearing the listener matters because holders are recycled, and a view bound
                // earlier to another room would otherwise keep that room's click action.
                viewHolder.image.setOnClickListener(null);
            } else {
                viewHolder.current.setVisibility(View.GONE);
                viewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), RoomActivity.class);
                        // The clicked room takes the current room's group total so that the new
                        // screen shows the strip too, since initData checks that total.
                        roomBean.setGroup_total(RoomDescFragment.this.roomBean.getGroup_total());
                        intent.putExtra("roomBean", roomBean);
                        intent.putExtra("from", 1);
                        // Without a main activity, the new screen starts from this activity before
                        // it finishes; otherwise this activity finishes first and the main
                        // activity starts the new one.
                        if (WaApplication.getInstance().findActivity(MainCNActivity.class) == null) {
                            getActivity().startActivity(intent);
                            getActivity().finish();
                        } else {
                            getActivity().finish();
                            WaApplication.getInstance().findActivity(MainCNActivity.class).startActivity(intent);
                        }
                    }
                });
            }
        }

        public void updateRoomStatus(Models.TitleIndex titleIndex) {
            // Only the first room with a matching id is changed, and then the whole list is
            // redrawn; if no id matches, nothing happens.
            for (int i = 0; i < rooms.size(); i++) {
                if (rooms.get(i).get_id().equals(titleIndex.getTitle())) {
                    rooms.get(i).setStatus(titleIndex.getIndex());
                    notifyDataSetChanged();
                    break;
                }
            }
        }

        public void updateRooms(List<RoomBean> roomDetail) {
            Log.e("RoomDescFragment", "update: ");
            // A null list is ignored and the current rooms stay; an empty list clears the strip.
            if (roomDetail != null) {
                Log.e("RoomDescFragment", "update: " + roomDetail.size());
                rooms.clear();
                rooms.addAll(roomDetail);
                notifyDataSetChanged();
            }
        }

        public RoomDescFragment.ViewHolder createRoomViewHolder(ViewGroup parent, int viewType) {
            View itemView = getActivity().getLayoutInflater().inflate(R.layout.item_same_room, parent, false);
            return new RoomDescFragment.ViewHolder(itemView);
        }
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Each fragment is created once and cached in the outer fields, so later calls for the
         * same page return the same instance.
         */
        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    if (waDetailFragment == null) {
                        // The detail tab receives a one-element list holding this room's prize.
                        waDetailFragment = EggAwardDetailWithPicFragment.newInstance(
                                new ArrayList<>(Collections.singletonList(roomBean.getDoll())), MachineBean.EggType.AWARD);
                    }
                    return waDetailFragment;
                case 1:
                    if (recentAwardFragment == null) {
                        recentAwardFragment = LipstickAwardFragment.newRoomInstance(roomBean.get_id());
                    }
                    return recentAwardFragment;
            }
            // The pager does not ask for this position, since getCount reports two pages.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return WaApplication.getInstance().getString(R.string.wa_detail);
                case 1:
                    return WaApplication.getInstance().getString(R.string.recent_award_record);
            }
            return WaApplication.getInstance().getString(R.string.s_null);
        }
    }
}
