/*
 * Lets the user pick a camera filter from a horizontal list of nine entries or by swiping a pager
 * that holds one page per entry. Both routes end in itemClick, which marks the chosen entry,
 * briefly shows its name, passes its filter type to the controller for both targets and redraws
 * the list. Activity, binding, controller, list, choice and timer are all static, so every
 * instance shares them and the last newInstance and onCreateView win. newInstance must run before
 * onCreateView, which reads the controller to preselect the current filter.
 */
package com.pelbedex.ovenstreamencoder.camera.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pelbedex.android.ovenlivesdk.OvenLiveDefine;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.pelbedex.ovenstreamencoder.camera.R;
import com.pelbedex.ovenstreamencoder.camera.activity.CameraBroadcastActivity;
import com.pelbedex.ovenstreamencoder.camera.databinding.FragmentFilterBinding;
import com.pelbedex.ovenstreamencoder.camera.databinding.FragmentFilterViewBinding;
import com.pelbedex.ovenstreamencoder.camera.databinding.ItemFilterBinding;
import com.pelbedex.ovenstreamencoder.camera.listener.IFragmentListener;
import com.pelbedex.ovenstreamencoder.camera.manager.Filter;
import com.pelbedex.ovenstreamencoder.camera.object.FilterObject;
import com.pelbedex.ovenstreamencoder.camera.util.OnBackKeyListener;

import java.util.ArrayList;

public class FilterFragment extends BaseFragment {

    private static Activity mActivity;
    private static FragmentFilterBinding mBinding;
    private static IFragmentListener mOverlayController;
    private static HorizontalViewAdapter mFilterAdapter;
    private static CountDownTimer mTimer;
    /**
     * True while the filter name is shown; the timer hides the text only if this is still true
     * when it fires.
     */
    private static boolean isTimerFlag;


    /**
     * The controller goes into a static field, not into the returned fragment, so it applies to
     * all FilterFragment instances.
     */
    public static synchronized FilterFragment newInstance(IFragmentListener controller) {
        FilterFragment fragment = new FilterFragment();
        mOverlayController = controller;
        return fragment;
    }

    /**
     * Reads mChoiceObject, so the caller must set it first.
     */
    private static void showFilterText() {
        isTimerFlag = true;
        mBinding.filterText.setVisibility(View.VISIBLE);
        mBinding.filterText.setText(mChoiceObject.getName());
        Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.filter_text_in);
        mBinding.filterText.setAnimation(anim);

        // Cancelling the earlier timer restarts the 500 ms window on each new choice, so quick
        // changes keep the name visible until 500 ms after the last one.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        // Interval and length are both 500 ms, so the work happens once in onFinish and onTick
        // does nothing.
        mTimer = new CountDownTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (isTimerFlag) {
                    mBinding.filterText.setVisibility(View.INVISIBLE);
                    Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.filter_text_out);
                    mBinding.filterText.setAnimation(anim);
                    isTimerFlag = false;
                }
            }
        }.start();
    }

    private static void itemClick(int index) {
        // Clearing every flag first keeps exactly one entry selected; index must lie in 0 to 8, or
        // get throws.
        for (FilterObject filterObject : mFilterList) {
            filterObject.setSelected(false);
        }

        mChoiceObject = mFilterList.get(index);
        mChoiceObject.setSelected(true);
        showFilterText();
        mOverlayController.setCameraFilter(mChoiceObject.getFilterType(), OvenLiveDefine.FILTER_TARGET_BOTH);
        // Rebinds every row so the check marks follow the new selection.
        mFilterAdapter.notifyDataSetChanged();
    }

    public interface OnClickListener {
        void onBack(View view);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On first attach mActivity is still null, so the instanceof test fails and the activity
        // comes from CameraBroadcastActivity.getInstance().
        if (mActivity instanceof CameraBroadcastActivity) {
            mActivity = (CameraBroadcastActivity) getActivity();
        }
        if (mActivity == null) {
            mActivity = CameraBroadcastActivity.getInstance();
        }
        // The registered listener returns true for every back key. If the activity is not a
        // CameraBroadcastActivity, the cast throws and the exception is dropped.
        try {
            ((CameraBroadcastActivity) mActivity).setOnBackKeyListener(new OnBackKeyListener() {
                @Override
                public boolean onBackKey() {
                    return true;
                }
            });
        } catch (Exception ignored) {
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned root.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_filter, null, false);
        mBinding.setListener(new OnClickListener() {
            @Override
            public void onBack(View v) {
                mActivity.onBackPressed();
            }
        });

        // Entries 0 to 8 come from Filter.getObject in index order. The pager's page count reads
        // this same list, so a list position and a page position name the same filter.
        mFilterList = new ArrayList<FilterObject>();
        mFilterList.add(Filter.getObject(mActivity, 0));
        mFilterList.add(Filter.getObject(mActivity, 1));
        mFilterList.add(Filter.getObject(mActivity, 2));
        mFilterList.add(Filter.getObject(mActivity, 3));
        mFilterList.add(Filter.getObject(mActivity, 4));
        mFilterList.add(Filter.getObject(mActivity, 5));
        mFilterList.add(Filter.getObject(mActivity, 6));
        mFilterList.add(Filter.getObject(mActivity, 7));
        mFilterList.add(Filter.getObject(mActivity, 8));

        mFilterAdapter = new HorizontalViewAdapter(mFilterList);
        RecyclerView frgFilterList = mBinding.frgFilterList;
        frgFilterList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        frgFilterList.setHasFixedSize(true);
        frgFilterList.setAdapter(mFilterAdapter);

        FilterFragment.PageAdapter adapter = new FilterFragment.PageAdapter(getChildFragmentManager());
        mBinding.filterViewPager.setAdapter(adapter);
        // onPageScrolled fires many times while a swipe moves, each time with the leftmost visible
        // page. itemClick therefore reruns on every callback, and the list follows the swipe.
        mBinding.filterViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                itemClick(position);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Preselects the entry whose type matches the controller's current filter. If none
        // matches, nothing is marked and mChoiceObject keeps any earlier value.
        for (int i = 0; i < mFilterList.size(); i++) {
            if (mOverlayController.getCameraFilterType() == mFilterList.get(i).getFilterType()) {
                mBinding.filterViewPager.setCurrentItem(i);
                mChoiceObject = mFilterList.get(i);
                mChoiceObject.setSelected(true);
                break;
            }
        }

        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public class HorizontalViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<FilterObject> mFilterList;

        public HorizontalViewAdapter(ArrayList<FilterObject> mFilterList) {
            this.mFilterList = mFilterList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
            return new ItemViewHolder(inflatedView);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            FilterObject filterObject = mFilterList.get(position);

            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            ItemFilterBinding bind = itemHolder.getBinding();

            // The listener keeps the position from bind time. itemClick rebinds all rows and the
            // list is never reordered, so that position stays correct.
            bind.itemFilterRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClick(position);
                }
            });

            if (filterObject.isSelected()) {
                bind.itemFilterCheck.setVisibility(View.VISIBLE);
            } else {
                bind.itemFilterCheck.setVisibility(View.GONE);
            }

            bind.itemFilterImage.setImageResource(filterObject.getResource());
            bind.itemFilterText.setText(filterObject.getName());
        }

        @Override
        public int getItemCount() {
            return this.mFilterList.size();
        }

        /**
         * Binds the row layout once at creation, so onBindViewHolder only updates views.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            private ItemFilterBinding binding;

            public ItemViewHolder(View v) {
                super(v);
                binding = DataBindingUtil.bind(v);
            }

            public ItemFilterBinding getBinding() {
                return this.binding;
            }
        }
    }

    /**
     * The adapter holds this same list object, so selection flags set in itemClick show up in the
     * next bind.
     */
    private static ArrayList<FilterObject> mFilterList;
    private static FilterObject mChoiceObject;

    /**
     * Every page is a ViewFragment; the pager serves only as a swipe gesture whose position picks
     * the filter.
     */
    private class PageAdapter extends FragmentStatePagerAdapter {
        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ViewFragment.newInstance();
        }

        @Override
        public int getCount() {
            // Reads the static list, which onCreateView fills before it sets this adapter.
            return mFilterList.size();
        }
    }

    public static class ViewFragment extends Fragment {
        public static ViewFragment newInstance() {
            return new ViewFragment();
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            FragmentFilterViewBinding bind = DataBindingUtil.inflate(inflater, R.layout.fragment_filter_view, null, false);
            return bind.getRoot();
        }
    }
}
