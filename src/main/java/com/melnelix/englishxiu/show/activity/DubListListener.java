package com.melnelix.englishxiu.show.activity;

import com.melnelix.englishxiu.utils.CtrListView;

class DubListListener implements CtrListView.ReboundListener {
    final DubActivity activity;

    DubListListener(DubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchDown() {
    }

    @Override
    public void onTouchMove() {
        // Any scroll pauses the video and stops the audio controller's playback or recording.
        // audioController may be null here.
        activity.pausePlayback();

        if (activity.audioController != null) {
            if (activity.audioController.isPlaying()) {
                activity.audioController.stopPlay();
            }

            if (activity.audioController.isRecording()) {
                activity.audioController.stopRecord();
            }
        }
    }

    @Override
    public void onTouchUp() {
        // Back at the top and not recording, the first entry becomes the loop range again. This
        // needs a non-empty dubEntities.
        if ((activity.listView.getFirstVisiblePosition() == 0) && !activity.videoPlayer.isRecording()) {
            activity.setSegment(
                    activity.dubEntities.get(0).getBeginTime(),
                    activity.dubEntities.get(0).getEndTime());

            activity.videoPlayer.setStartTime(activity.segmentStart);
            activity.resumePlayback();
            activity.updateProgress();
        }
    }

    @Override
    public void onRebound(int position) {
        // Positions past the last entry are ignored. Otherwise the landed entry sets the loop
        // range and the videoPlayer's start time.
        if (position < activity.dubEntities.size()) {
            activity.setSegment(
                    activity.dubEntities.get(position).getBeginTime(),
                    activity.dubEntities.get(position).getEndTime());

            activity.videoPlayer.setStartTime(activity.segmentStart);
            activity.videoPlayer.setState(1);
            activity.resumePlayback();
            activity.updateProgress();
        }
    }
}
