/*
 * Shows a horizontally scrolling row of streamers and opens a streamer's page when one is tapped.
 * The constructor finds the RecyclerView inside the given view and attaches a horizontal layout
 * manager and the adapter. updateStreamers swaps the adapter's list and redraws the whole row. A
 * tap goes from the view holder's click listener to the adapter's onItemClick, which looks up the
 * streamer at that position and passes its streamerId to TabNavigator.
 */
package com.naver.glink.android.sdk.ui.streaming.streamings.popular;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.api.streaming.StreamingHomeResponse;
import com.naver.glink.android.sdk.ui.tabs.TabNavigator;

import java.util.ArrayList;
import java.util.List;

public class PopularStreamersSection {

  private final RecyclerView recyclerView;
  private final StreamerAdapter adapter;

  /**
   * The given view must contain the popular_streamers RecyclerView, because the cast and every
   * later call assume findViewById found it.
   */
  public PopularStreamersSection(Context context, View view) {
    recyclerView = (RecyclerView) view.findViewById(R.id.popular_streamers);
    recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    adapter = new StreamerAdapter(context);
    recyclerView.setAdapter(adapter);
  }

  /**
   * Each call redraws the whole row with no diffing, so every visible item is bound again even if
   * only one streamer changed.
   */
  public void updateStreamers(List<StreamingHomeResponse.Streamer> streamers) {
    adapter.setStreamers(streamers);
    adapter.notifyDataSetChanged();
  }

  private static class StreamerAdapter extends RecyclerView.Adapter<StreamerViewHolder> implements StreamerViewHolder.OnStreamerClickListener {

    private Context context;
    private List<StreamingHomeResponse.Streamer> streamers;

    public StreamerAdapter(Context context) {
      this.context = context;
      streamers = new ArrayList<>();
    }

    /**
     * Clears first and then copies, so a list of 3 sent after a list of 5 leaves exactly 3 rows.
     * The adapter keeps its own elements, so later changes to the caller's list show only after
     * the next call; addAll throws on a null list.
     */
    public void setStreamers(List<StreamingHomeResponse.Streamer> streamers) {
      this.streamers.clear();
      this.streamers.addAll(streamers);
    }

    public StreamingHomeResponse.Streamer getStreamer(int position) {
      return streamers.get(position);
    }

    @Override
    public StreamerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(context).inflate(R.layout.item_streamings_popular_streamer, parent, false);
      // The adapter passes itself as the click listener, which routes every tap back to
      // onItemClick below.
      return new StreamerViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(StreamerViewHolder holder, int position) {
      StreamingHomeResponse.Streamer streamer = getStreamer(position);
      holder.bind(context, streamer);
    }

    @Override
    public int getItemCount() {
      return streamers.size();
    }

    @Override
    public void onItemClick(int position) {
      // The position comes from getAdapterPosition, so it indexes the adapter's current list.
      TabNavigator.openStreamer(getStreamer(position).streamerId, false);
    }

  }

  private static class StreamerViewHolder extends RecyclerView.ViewHolder {

    private final ImageView profileImage;
    private final View liveBadge;
    private final View liveOnCircle;
    private final TextView nickname;

    private OnStreamerClickListener listener;

    public StreamerViewHolder(View itemView, OnStreamerClickListener listener) {
      super(itemView);
      this.listener = listener;
      profileImage = (ImageView) itemView.findViewById(R.id.streamer_profile);
      liveBadge = itemView.findViewById(R.id.live_on);
      liveOnCircle = itemView.findViewById(R.id.live_on_circle);
      nickname = (TextView) itemView.findViewById(R.id.streamer_nickname);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The position is read when the click happens, so it reflects the holder's current place
          // after rebinding; a holder with no place yet (a layout pending) ignores the tap.
          int position = getAdapterPosition();
          if (position == RecyclerView.NO_POSITION) return;
          StreamerViewHolder.this.listener.onItemClick(position);
        }
      });
    }

    /**
     * A null streamer leaves the recycled views showing whatever they were last bound to.
     */
    public void bind(Context context, StreamingHomeResponse.Streamer streamer) {
      if (streamer != null) {
        // If the image fails to load, the default profile drawable is shown instead.
        Glide.with(context).load(streamer.profileImageUrl)
          .error(R.drawable.gl_ls_img_profilephoto)
          .into(profileImage);
        // INVISIBLE rather than GONE keeps the badge's space, so items stay the same size whether
        // live or not.
        liveBadge.setVisibility(streamer.live ? View.VISIBLE : View.INVISIBLE);
        liveOnCircle.setVisibility(streamer.live ? View.VISIBLE : View.INVISIBLE);
        nickname.setText(streamer.nickName);
      }
    }

    /**
     * Lets the holder report taps by position without knowing the adapter type.
     */
    interface OnStreamerClickListener {
      void onItemClick(int pos);
    }

  }

}
