/*
 * Routes LiveData updates from several editor screens through one Observer, choosing the behavior
 * by kind and casting target and data to match. Kind 0 stores a poster collage collection and
 * starts its loader task, and kind 1 refreshes the splicing layout items. Kind 2 rebuilds the free
 * background list and its selection, kind 3 handles a feedback submission result, and kind 4
 * tracks the WorkInfo of a sticker group download. Any other kind refreshes the sticker panel's
 * groups. A kind paired with the wrong target or data type fails with a ClassCastException at the
 * first cast.
 */
package com.fenvaro.lib.photos.editor.view;

import android.app.Dialog;
import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;
import androidx.work.Data;
import androidx.work.WorkInfo;

import app.editor.adapter.OptionAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import model.SplicingStickerItem;
import model.StickerGroup;
import model.StickerItem;
import androidx.collection.SparseArrayCompat;
import runnables.ProgressRunnable;
import app.sticker.StickerGroupFragment;
import app.sticker.StickerPanelFragment;
import app.editor.task.EditorAsyncTask;
import app.task.TaskRunnable;
import app.sticker.ui.StickerPanelAdapter;
import app.sticker.ui.StickerGroupPagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.fenvaro.android.xmlparser.feedback.FeedbackActivity;

public final class SwitchingObserver implements Observer {

    /**
     * Selects the branch in onChanged. The default branch is written first but runs only for
     * values other than 0 to 4.
     */
    public final int kind;
    public final Object target;

    public SwitchingObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object data) {
        switch (kind) {
            case 0: {
                // For kind 0, target is PosterCollageFragment and data is an SparseArrayCompat. Null
                // data is ignored.
                SparseArrayCompat collection = (SparseArrayCompat) data;
                if (collection != null) {
                    PosterCollageFragment fragment = (PosterCollageFragment) target;
                    fragment.itemCollection = collection;
                    // skipLoad suppresses the task but not the store, so the new collection is
                    // kept either way.
                    if (!fragment.skipLoad) {
                        new EditorAsyncTask(fragment, EditorAsyncTask.DIALOG_TYPE_POSTER_COLLAGE).execute(new String[0]);
                    }
                }
                break;
            }
            default: {
                List groups = (List) data;
                if (groups != null) {
                    StickerGroup customGroup = new StickerGroup(-1L, null, "custom");
                    StickerPanelFragment fragment = (StickerPanelFragment) target;
                    groups = new ArrayList(groups);
                    fragment.groups = groups;
                    // The custom group is inserted into a copy of the incoming list at index 0. Every
                    // real group therefore shifts up by one.
                    groups.add(0, customGroup);
                    StickerGroupPagerAdapter pagerAdapter = fragment.adapter;
                    // The pager adapter and, below, the group strip adapter both use
                    // fragment.groups, the copy that has the custom group first.
                    pagerAdapter.groups = fragment.groups;
                    synchronized (pagerAdapter) {
                        DataSetObserver obs = null;
                        if (obs != null) {
                            obs.onChanged();
                        }
                    }
                    pagerAdapter.notifyDataSetChanged();

                    final Context context = ((StickerPanelFragment) target).getContext();
                    StickerPanelFragment groupPanel = (StickerPanelFragment) target;
                    StickerPanelAdapter autoSticker = groupPanel.groupAdapter;
                    // The strip adapter is created once, with a Glide RequestManager tied to this
                    // fragment. Later updates only swap its payload and notify.
                    if (autoSticker == null) {
                        RequestManager requestManager = Glide.with(groupPanel);
                        fragment = (StickerPanelFragment) target;
                        fragment.groupAdapter = new StickerPanelAdapter(fragment, context, requestManager, fragment.groups);
                        fragment = (StickerPanelFragment) target;
                        fragment.groupRecyclerView.setAdapter(fragment.groupAdapter);
                    } else {
                        autoSticker.payload = groupPanel.groups;
                        autoSticker.notifyDataSetChanged();
                    }

                    fragment = (StickerPanelFragment) target;
                    // A first automatic selection with no requested group picks index 1, the first
                    // real group after the custom entry. It then clears isSetAuto, so this happens
                    // only once.
                    if (fragment.isSetAuto && TextUtils.isEmpty(fragment.groupName)) {
                        ((StickerPanelFragment) target).isSetAuto = false;
                        ViewPager pager = ((StickerPanelFragment) target).viewPager;
                        // setCurrentItem clears the pending populate first.
                        pager.setCurrentItem(1, false);
                        ((StickerPanelFragment) target).groupAdapter.setSelectedIndex(1);
                    } else {
                        fragment = (StickerPanelFragment) target;
                        String groupName = fragment.groupName;
                        // A requested group name is applied once and then cleared, so later
                        // updates do not move the selection again.
                        if (groupName != null) {
                            fragment.selectGroup(groupName);
                            ((StickerPanelFragment) target).groupName = null;
                        }
                    }
                }
                break;
            }
            case 4: {
                StickerGroupFragment groupFragment;
                List works = (List) data;
                // Only the first WorkInfo in the list is examined; an empty or null list does
                // nothing.
                if (works != null && works.size() > 0) {
                    WorkInfo work = (WorkInfo) works.get(0);
                    if (work != null) {
                        Data workData = work.getProgress();
                        String groupName = workData.getString("key-download-group-name");
                        // In WorkInfo.State, ordinals 1, 2 and 3 are RUNNING, SUCCEEDED and
                        // FAILED. ENQUEUED, BLOCKED and CANCELLED match no case and change
                        // nothing.
                        switch (work.getState().ordinal()) {
                            case 1:
                                if (groupName != null && groupName.equals(((StickerGroupFragment) target).groupName)) {
                                    // A progress update counts only when its name matches this
                                    // fragment's group and key-download-state is 2. A missing
                                    // state key reads as 0 and is skipped.
                                    int type = workData.getInt("key-download-state", 0);
                                    if (type == 2) {
                                        groupFragment = (StickerGroupFragment) target;
                                        int state = groupFragment.downloadState;
                                        // States 3 and 4 are the values set below on failure and
                                        // on success, so late progress cannot reopen a finished
                                        // download.
                                        if (state != 3 && state != 4 && groupFragment.canShowProgress()) {
                                            groupFragment = (StickerGroupFragment) target;
                                            groupFragment.downloadState = 2;
                                            // Progress only counts when it was stored as a Float
                                            Object value = workData.getKeyValueMap().get("key-download-progress");
                                            // The float is truncated toward zero, so 42.7 becomes
                                            // 42. A value stored as any other type counts as 0.
                                            int progress = (int) ((Number) (value instanceof Float ? value : Float.valueOf(0.0f))).floatValue();
                                            groupFragment.progressView.setVisibility(View.VISIBLE);
                                            groupFragment.downloadButton.setVisibility(View.GONE);
                                            // Only rising progress is posted, so the bar never
                                            // moves back. The runnable is queued on progressView
                                            // rather than run here.
                                            if (progress > ((StickerGroupFragment) target).lastState) {
                                                groupFragment = (StickerGroupFragment) target;
                                                groupFragment.progressView.post(new ProgressRunnable(this, progress, 13));
                                            }
                                        }
                                    }
                                }
                                break;
                            case 3:
                                // Restores the download button for the matching group (or when the
                                // finished work carries no name) and only while it was downloading (state 2).
                                if (TextUtils.isEmpty(groupName) || groupName.equals(((StickerGroupFragment) target).groupName)) {
                                    groupFragment = (StickerGroupFragment) target;
                                    // Resetting lastState to 0 lets a retried download post
                                    // progress from the start, since the rising-progress check
                                    // above would otherwise drop it.
                                    if (groupFragment.downloadState == 2) {
                                        ((StickerGroupFragment) target).lastState = 0;
                                        ((StickerGroupFragment) target).downloadState = 3;
                                        if (groupFragment.progressView != null) {
                                            ((StickerGroupFragment) target).progressView.setVisibility(View.GONE);
                                            ((StickerGroupFragment) target).progressView.setProgress(0);
                                        }
                                        StickerGroupFragment fragment = (StickerGroupFragment) target;
                                        if (fragment.downloadButton != null) {
                                            fragment.downloadButton.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                                break;
                            case 2:
                                // Success is applied to this fragment without comparing group
                                // names, unlike the running and failed cases.
                                groupFragment = (StickerGroupFragment) target;
                                groupFragment.downloadState = 4;
                                ((StickerGroupFragment) target).progressView.setVisibility(View.GONE);
                                ((StickerGroupFragment) target).progressView.setProgress(0);
                                ((StickerGroupFragment) target).progressView.setText(2131953012);
                                ((StickerGroupFragment) target).confirmButton.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                }
                break;
            }
            case 1: {
                List list = (List) data;
                if (list != null) {
                    SplicingLayoutFragment fragment = (SplicingLayoutFragment) target;
                    ArrayList bgItems = fragment.mDatas;
                    // Nothing happens while mDatas is null, not even the loader task.
                    if (bgItems != null) {
                        bgItems.clear();
                        fragment = (SplicingLayoutFragment) target;
                        ArrayList bgItems2 = fragment.mDatas;
                        // addAll copies references, so the resets below change the same item
                        // objects that the observed list holds.
                        bgItems2.addAll(list);
                        for (int i = 0; i < bgItems2.size(); ++i) {
                            SplicingStickerItem item = (SplicingStickerItem) bgItems2.get(i);
                            // An item in state 2 whose local file is gone is reset to state 1 with
                            // zero progress, and mIsChange is set.
                            if (item.status == 2 && !TextUtils.isEmpty(item.localPath)) {
                                File imgfile = new File(item.localPath);
                                if (!imgfile.exists()) {
                                    ((SplicingLayoutFragment) target).mIsChange = true;
                                    item.status = 1;
                                    item.progress = 0;
                                    item.lastProgress = 0;
                                    bgItems2.set(i, item);
                                }
                            }
                        }
                        // The task starts once every item has been checked, whether or not any
                        // reset took place.
                        EditorAsyncTask task = new EditorAsyncTask(fragment, EditorAsyncTask.DIALOG_TYPE_SPLICING_LAYOUT);
                        task.execute(new String[0]);
                    }
                }
                break;
            }
            case 2: {
                List list = (List) data;
                if (list != null) {
                    for (int i = 0; i < list.size(); ++i) {
                        StickerItem item = (StickerItem) list.get(i);
                        // Here the reset is done in place on the observed list, and each reset
                        // item also gets its own background thread running a TaskRunnable.
                        if (item.status == 2 && !TextUtils.isEmpty(item.localPath)) {
                            File file = new File(item.localPath);
                            if (!file.exists()) {
                                item.status = 1;
                                item.lastProgress = 0;
                                item.progress = 0;
                                list.set(i, item);
                                (new Thread(new TaskRunnable(26, this, item))).start();
                            }
                        }
                    }
                    FreeBackgroundFragment fragment = (FreeBackgroundFragment) target;
                    fragment.items.clear();
                    ArrayList items = fragment.items;
                    StickerItem freeItem = new StickerItem(-1L, "free_background", "");
                    // Index 0 is always the placeholder with id -1, so real items start at 1.
                    items.add(0, freeItem);
                    for (StickerItem item : (List<StickerItem>) list) {
                        // Only items in state 0 or 2 are listed
                        int state = item.status;
                        // Items just reset to state 1 above are therefore left out of the rebuilt
                        // list.
                        if (state != 0 && state != 2) {
                            continue;
                        }
                        items.add(item);
                    }

                    OptionAdapter colorAdapter = fragment.colorAdapter;
                    if (items != null) {
                        ArrayList adapterItems = colorAdapter.items;
                        adapterItems.clear();
                        adapterItems.addAll(items);
                        colorAdapter.notifyDataSetChanged();
                    }

                    // A pending path is resolved only while the placeholder is selected and color
                    // mode is off, and it is consumed once used.
                    if (fragment.selectedPosition == 0 && !fragment.showColor && !TextUtils.isEmpty(fragment.pendingPath)) {
                        fragment.selectedPosition = fragment.findPosition(fragment.pendingPath);
                        fragment.colorAdapter.selectPosition(fragment.selectedPosition);
                        fragment.pendingPath = null;
                    } else if (!fragment.customImage) {
                        if (fragment.showColor) {
                            fragment.selectedPosition = 0;
                        } else {
                            fragment.selectedPosition = fragment.findPosition(fragment.freePath);
                        }
                        fragment.colorAdapter.selectPosition(fragment.selectedPosition);
                        fragment.refreshSelection(fragment.showColor);
                    }

                    int position = fragment.selectedPosition;
                    // Scrolling happens only for a position inside the bounds of items.
                    if (position >= 0 && position < items.size()) {
                        fragment.colorList.smoothScrollToPosition(fragment.selectedPosition);
                    }
                }
                break;
            }
            case 3: {
                Integer result = (Integer) data;
                FeedbackActivity feedbackActivity = (FeedbackActivity) target;
                Dialog dialog = feedbackActivity.loadingDialog;
                // The loading dialog is closed for every result before the result is interpreted.
                if (dialog != null) {
                    dialog.dismiss();
                }

                // A result of 0 shows a success message and closes the activity. -1 and null both
                // show the same failure message. Any other value only closes the dialog.
                if (result != null) {
                    if (result == 0) {
                        Toast.makeText(feedbackActivity, 2131952073, Toast.LENGTH_SHORT).show();
                        feedbackActivity.finish();
                    } else if (result == -1) {
                        Toast.makeText(feedbackActivity, 2131952333, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(feedbackActivity, 2131952333, Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
