// Stand-in for the number counter library that the batting story uses (under its shrunk name
// p.a.a.e_2 in the first commit); no served package matched it. It counts a TextView from one whole
// number to another over a duration, a frame at a time, eased and in whole steps as it is told.
package counter;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

public final class TextCounter {

    public static final int LINEAR = 0;
    public static final int ACCELERATE = 1;
    public static final int DECELERATE = 2;
    public static final int ACCELERATE_DECELERATE = 3;

    private final Builder builder;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TextCounter(Builder builder) {
        this.builder = builder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Shows the start value, then each frame's value until the end value shows. */
    public void start() {
        final int frames = (int) Math.max(1, builder.duration * builder.fps / 1000);
        final long frameMillis = 1000L / Math.max(1, builder.fps);
        final Interpolator easing = interpolator(builder.type);
        for (int frame = 0; frame <= frames; frame++) {
            final float fraction = (float) frame / frames;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    builder.textView.setText(String.valueOf(valueAt(easing.getInterpolation(fraction))));
                }
            }, frame * frameMillis);
        }
    }

    private int valueAt(float fraction) {
        if (fraction >= 1f) {
            return builder.to;
        }
        int step = Math.max(1, builder.step);
        int steps = Math.round((builder.to - builder.from) * fraction / step);
        return builder.from + steps * step;
    }

    private static Interpolator interpolator(int type) {
        switch (type) {
            case ACCELERATE:
                return new AccelerateInterpolator();
            case DECELERATE:
                return new DecelerateInterpolator();
            case ACCELERATE_DECELERATE:
                return new AccelerateDecelerateInterpolator();
            default:
                return new LinearInterpolator();
        }
    }

    public static final class Builder {
        private TextView textView;
        private int type = LINEAR;
        private int fps = 30;
        private int step = 1;
        private int from;
        private int to;
        private long duration = 1000L;

        public Builder setTextView(TextView textView) {
            this.textView = textView;
            return this;
        }

        /** One of LINEAR, ACCELERATE, DECELERATE, ACCELERATE_DECELERATE. */
        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setFPS(int fps) {
            this.fps = fps;
            return this;
        }

        /** The values shown go up in multiples of this. */
        public Builder setStep(int step) {
            this.step = step;
            return this;
        }

        public Builder from(int from) {
            this.from = from;
            return this;
        }

        public Builder to(int to) {
            this.to = to;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public TextCounter build() {
            return new TextCounter(this);
        }
    }
}
