/*
 * Shows the cloud dial list from OnlineDialPlateViewModel in a three-column grid and opens
 * DialPlatePreViewActivity for a tapped dial. onViewCreated binds the view, gets the view model,
 * builds the adapter from whatever list the LiveData holds at that moment, and then observes the
 * LiveData so each posted list replaces the adapter's data in full. A tap records the item's
 * position in static fields. When the fragment resumes, that position is rebound with a payload,
 * which takes the partial-bind path and only rechecks the download icon.
 */
package com.talletia.sports.home.dialplate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.sports.R;
import com.talletia.sports.databinding.OnlineDialPlateBinding;
import com.talletia.sports.home.dialplate.entity.OnlineDialPlate;
import com.talletia.sports.home.dialplate.model.OnlineDialPlateViewModel;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class OnlineDialPlateFragment extends Fragment {
    private static final String TAG = "OnlineDialPlateFragment";

    private OnlineDialPlateViewModel mViewModel;
    private OnlineDialPlateBinding mBinding;
    @Nullable
    private OnlineDialGridAdapter mAdapter;
    /**
     * Static, so the flag and position are shared by every instance of this fragment and outlive
     * it. They are set in the item click listener and cleared in onResume.
     */
    private static boolean mClicked = false;
    /**
     * Adapter position of the last tapped item, read only in onResume while mClicked is true.
     */
    private static int mPosition;

    public OnlineDialPlateFragment() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.online_dial_plate, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBinding = OnlineDialPlateBinding.bind(view);
        // NewInstanceFactory calls the view model's no-argument constructor, which starts the
        // network fetch. The instance is kept in this fragment's ViewModelStore, so recreating the
        // view reuses it instead of constructing, and fetching, again.
        mViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(OnlineDialPlateViewModel.class);

        // Built before the observer is added, from the current LiveData value, which may be null;
        // the adapter then reports zero items until onChanged delivers a list.
        mAdapter = createGridAdapter();
        mBinding.onlineDialPlateGrid.setAdapter(mAdapter);

        initGridlayout();

        observeOnlineDialData();
    }

    private void initGridlayout() {
        mBinding.onlineDialPlateGrid.setAdapter(mAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),3);
        mBinding.onlineDialPlateGrid.setLayoutManager(gridLayoutManager);
    }

    private void observeOnlineDialData() {
        // Tying the observer to the view's lifecycle, not the fragment's, removes it when the view
        // is destroyed and avoids a second observer when the view is created again.
        final LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        mViewModel.getDialPlateLiveData().observe(lifecycleOwner, new Observer<List<OnlineDialPlate>>() {
            @Override
            public void onChanged(List<OnlineDialPlate> dialPlates) {
                if (mAdapter != null) {
                    mAdapter.updateData(dialPlates);
                }
            }
        });
    }

    private OnlineDialGridAdapter createGridAdapter() {
        final List<OnlineDialPlate> onlineDialPlateList = mViewModel.getDialPlateLiveData().getValue();
        return new OnlineDialGridAdapter(onlineDialPlateList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refresh the download icon of the item opened before returning here
        if (mClicked && mAdapter != null) {
            // A non-empty payload list routes to the three-argument onBindViewHolder, which
            // updates only the download icon instead of reloading the preview image.
            mAdapter.notifyItemChanged(mPosition, "payload");
            mClicked = false;
        }
    }

    /**
     * Raw RecyclerView.Adapter, so each bind casts the holder to GridItemViewHolder, the only
     * holder type onCreateViewHolder makes.
     */
    public static class OnlineDialGridAdapter extends RecyclerView.Adapter {
        @Nullable
        private List<OnlineDialPlate> mDialPlateList;

        public OnlineDialGridAdapter(@Nullable List<OnlineDialPlate> dialPlateList) {
            mDialPlateList = dialPlateList;
        }

        /**
         * Keeps the given list reference and rebinds every item; a null list gives an empty grid
         * through getItemCount.
         */
        public void updateData(List<OnlineDialPlate> dialPlates) {
            mDialPlateList = dialPlates;
            notifyDataSetChanged();
        }

        /**
         * Leaves the preview and name as they are: the icon is GONE when the dial's resources are
         * already present and VISIBLE otherwise.
         */
        public void updateDownLoadIcon(@NonNull RecyclerView.ViewHolder holder, int position) {
            OnlineDialPlate onlineDial = mDialPlateList.get(position);
            ImageView downloadIcon = ((GridItemViewHolder)holder).downLoadIcon;
            if (downloadIcon != null) {
                if (Utils.dialResExists(onlineDial.getOnlineDialPlateId())) {
                    downloadIcon.setVisibility(View.GONE);
                } else {
                    downloadIcon.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
            // RecyclerView passes an empty list for a full bind; any payload, such as the one from
            // onResume, takes the partial path.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                updateDownLoadIcon(holder, position);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // With a null parent, the item root's layout_ attributes from the XML are dropped and
            // the layout manager's default params are used.
            return new GridItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.online_dial_item, null));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final Context context = holder.itemView.getContext();
            OnlineDialPlate onlineDial = mDialPlateList.get(position);
            ImageView preview = ((GridItemViewHolder)holder).previewImg;
            ImageView downloadIcon = ((GridItemViewHolder)holder).downLoadIcon;
            TextView dialName = ((GridItemViewHolder)holder).dialName;

            if (preview != null) {
                // A preview path saved by the view model wins. Otherwise the path is built the way
                // loadImage writes it, e.g. <filesDir>/cloudDial/42/preview.png for id 42.
                String preViewFullPath = null;
                if (onlineDial.getPreViewSavePath() != null) {
                    preViewFullPath = onlineDial.getPreViewSavePath();
                } else {
                    preViewFullPath = context.getFilesDir() + OnlineDialPlateViewModel.CLOUD_DIAL_PATH + "/" + onlineDial.getOnlineDialPlateId() + OnlineDialPlateViewModel.PREVIEW_IMG_NAME;
                }

                Logs.d(TAG, "position = " + position + "  preViewFullPath = " + preViewFullPath + " name = " + onlineDial.getDescription() + " exists = " + new File(preViewFullPath).exists());
                if (preViewFullPath != null) {
                    // Decodes the path stored on the dial rather than preViewFullPath. When that
                    // yields null, the built path is decoded from a stream instead.
                    Drawable drawable = Drawable.createFromPath(onlineDial.getPreViewSavePath());
                    Logs.d(TAG, position + " drawable createFromPath is " + (drawable == null ? "null" : "not null"));
                    if (drawable == null) {
                        FileInputStream inputStream = null;
                        try {
                            inputStream = new FileInputStream(new File(preViewFullPath));
                            drawable = Drawable.createFromStream(inputStream, preViewFullPath);
                            Logs.d(TAG, position + " drawable createFromStream is " + (drawable == null ? "null" : "not null"));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }

                    // A null drawable clears the image, so a recycled holder does not keep the
                    // previous item's preview.
                    preview.setImageDrawable(drawable);
                }

                if (Utils.dialResExists(onlineDial.getOnlineDialPlateId())) {
                    downloadIcon.setVisibility(View.GONE);
                } else {
                    downloadIcon.setVisibility(View.VISIBLE);
                }
            }
            if (dialName != null) {
                dialName.setText(onlineDial.getDescription());
            }
            // Set on every bind, so a recycled holder's listener captures the current dial and the
            // position passed to this bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DialPlatePreViewActivity.class);
                    // Putting the dial object itself in the extra requires OnlineDialPlate to be
                    // Parcelable or Serializable.
                    intent.putExtra("extra_local_dial_plate", onlineDial);
                    // Recorded before starting the activity so onResume can refresh this item's
                    // icon on return; the flags stay set even if the start fails.
                    mClicked = true;
                    mPosition = position;
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logs.e(TAG, "start DialPlatePreViewActivity activity not found");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDialPlateList != null ? mDialPlateList.size() : 0;
        }

        /**
         * Looks up the three item views once per holder; a view is null if the item layout lacks
         * its id, which the bind code checks.
         */
        public static class GridItemViewHolder extends RecyclerView.ViewHolder {
            private ImageView previewImg;
            private ImageView downLoadIcon;
            private TextView dialName;

            public GridItemViewHolder(@NonNull View itemView) {
                super(itemView);
                previewImg = itemView.findViewById(R.id.dial_preview_img);
                downLoadIcon = itemView.findViewById(R.id.dial_download_icon);
                dialName = itemView.findViewById(R.id.dial_plate_name);
            }
        }
    }
}
