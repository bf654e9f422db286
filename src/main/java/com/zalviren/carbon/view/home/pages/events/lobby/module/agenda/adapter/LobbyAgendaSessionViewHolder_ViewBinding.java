/*
 * Connects the seventeen views of one agenda session row to a LobbyAgendaSessionViewHolder: times,
 * name, info, tracks, speaker, add icon, join progress and stream buttons. The constructor runs
 * once per row view and fills every field before the holder uses them. unbind reverses that,
 * clearing target first so the binding cannot be unbound twice, then nulling each field.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.agenda.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public class LobbyAgendaSessionViewHolder_ViewBinding implements Unbinder {
  private LobbyAgendaSessionViewHolder target;

  @UiThread
  public LobbyAgendaSessionViewHolder_ViewBinding(LobbyAgendaSessionViewHolder target, View source) {
    this.target = target;

    // Each call throws IllegalStateException naming the field if source lacks the id or holds a
    // view of another class. A missing id stops binding at that line, leaving the fields set above
    // it filled and the later ones unset.
    target.linearLobbySession = Utils.findRequiredViewAsType(source, R.id.l4, "field 'linearLobbySession'", LinearLayout.class);
    // textStartTime uses the same id as the header holder's textStartTime, so both row layouts
    // must define that id with a TextView.
    target.textStartTime = Utils.findRequiredViewAsType(source, R.id.ka, "field 'textStartTime'", TextView.class);
    target.textEndTime = Utils.findRequiredViewAsType(source, R.id.e9, "field 'textEndTime'", TextView.class);
    target.textSessionName = Utils.findRequiredViewAsType(source, R.id.ha, "field 'textSessionName'", TextView.class);
    target.textSessionInfo = Utils.findRequiredViewAsType(source, R.id.ga, "field 'textSessionInfo'", TextView.class);
    target.constraintTracks = Utils.findRequiredViewAsType(source, R.id.h0, "field 'constraintTracks'", ConstraintLayout.class);
    target.recyclerTracks = Utils.findRequiredViewAsType(source, R.id.T6, "field 'recyclerTracks'", RecyclerView.class);
    target.frameTracksMore = Utils.findRequiredViewAsType(source, R.id.h2, "field 'frameTracksMore'", FrameLayout.class);
    target.linearSpeaker = Utils.findRequiredViewAsType(source, R.id.v4, "field 'linearSpeaker'", LinearLayout.class);
    target.imageSpeaker = Utils.findRequiredViewAsType(source, R.id.B3, "field 'imageSpeaker'", ImageView.class);
    target.textSpeakerName = Utils.findRequiredViewAsType(source, R.id.ja, "field 'textSpeakerName'", TextView.class);
    target.frameSpeakersMore = Utils.findRequiredViewAsType(source, R.id.e2, "field 'frameSpeakersMore'", FrameLayout.class);
    target.imageSessionAdd = Utils.findRequiredViewAsType(source, R.id.z3, "field 'imageSessionAdd'", ImageView.class);
    target.progressBarJoin = Utils.findRequiredViewAsType(source, R.id.j6, "field 'progressBarJoin'", ProgressBar.class);
    target.frameViewRecording = Utils.findRequiredViewAsType(source, R.id.n2, "field 'frameViewRecording'", FrameLayout.class);
    target.frameJoinLiveStream = Utils.findRequiredViewAsType(source, R.id.v1, "field 'frameJoinLiveStream'", FrameLayout.class);
    target.linearStreamButtons = Utils.findRequiredViewAsType(source, R.id.m4, "field 'linearStreamButtons'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LobbyAgendaSessionViewHolder target = this.target;
    // Reading target into a local and nulling the field before clearing lets a second call see
    // null and throw. The local still reaches the holder for the seventeen nulling steps below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLobbySession = null;
    target.textStartTime = null;
    target.textEndTime = null;
    target.textSessionName = null;
    target.textSessionInfo = null;
    target.constraintTracks = null;
    target.recyclerTracks = null;
    target.frameTracksMore = null;
    target.linearSpeaker = null;
    target.imageSpeaker = null;
    target.textSpeakerName = null;
    target.frameSpeakersMore = null;
    target.imageSessionAdd = null;
    target.progressBarJoin = null;
    target.frameViewRecording = null;
    target.frameJoinLiveStream = null;
    target.linearStreamButtons = null;
  }
}
