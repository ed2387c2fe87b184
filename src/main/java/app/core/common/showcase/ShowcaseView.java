/*
 * Dims the whole window except for a rectangular or circular hole over a target view, and places a
 * card of title, text and buttons above or below that hole. The constructor builds the card.
 * onLayout finds the target relative to the overlay and stores the padded hole in targetRect,
 * which onDraw and onTouchEvent then read. Taps on the hole or a button are routed through the
 * id-to-listener map by click. Setters return this for chaining, and those that change the hole
 * trigger a redraw or a relayout.
 */
package app.core.common.showcase;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvirex.norvirex.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Overlay that dims the screen but a target view, and shows a title, a text and buttons (language,
 * skip, next) beside it. A tap on the target or a button goes to the {@link ShowcaseListener}
 * added for its id (else to the first one added); a tap elsewhere dismisses it when cancelable.
 * Screens name the same setter in many ways: each name is a one-line call of the one that works.
 */
public class ShowcaseView extends FrameLayout {
    /**
     * onDraw checks only for SHAPE_CIRCLE, so any other value draws a rectangle.
     */
    public static final int SHAPE_RECTANGLE = 0;
    public static final int SHAPE_CIRCLE = 1;
    /**
     * Name of the preferences file that holds one flag per activity class and target id for
     * single-shot showcases.
     */
    private static final String PREFS = "showcase_shown";

    private final Activity activity;
    private final View target;
    private final TextView titleView;
    private final TextView textView;
    private final Button languageButton;
    private final Button skipButton;
    private final Button nextButton;
    private final LinearLayout card;
    /**
     * Insertion order decides which listener click falls back to. Putting an existing id again
     * replaces its listener but keeps its original place in the order.
     */
    private final Map<Integer, ShowcaseListener> listeners = new LinkedHashMap<>();
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The hole in overlay coordinates, set in onLayout. It is empty until the first layout pass.
     */
    private final RectF targetRect = new RectF();
    private int shapeType = SHAPE_RECTANGLE;
    private float targetPadding;
    private boolean cancelable = true;
    private boolean blockTouch = true;
    private boolean animated;
    private boolean singleShot;

    public ShowcaseView(Activity activity, View target) {
        super(activity);
        this.activity = activity;
        this.target = target;
        // FrameLayout skips onDraw by default; without this line neither the dim layer nor the
        // outline would be drawn.
        setWillNotDraw(false);
        // Translucent black that covers everything outside the hole.
        dimPaint.setColor(0xB3000000);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The stroke width starts at 0, so no outline is drawn until setStrokeWidth sets a
        // positive value.
        strokePaint.setColor(Color.WHITE);

        card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(16);
        card.setPadding(pad, pad, pad, pad);
        titleView = new TextView(activity);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView = new TextView(activity);
        textView.setTextColor(Color.WHITE);
        card.addView(titleView);
        card.addView(textView);
        LinearLayout buttons = new LinearLayout(activity);
        // Every button starts GONE. The language button appears through setLanguageText, and skip
        // and next through their setShow methods. Their ids are the keys that listeners register
        // under.
        languageButton = addButton(buttons, R.id.tvShowCaseLanguage);
        skipButton = addButton(buttons, R.id.btnSkip);
        nextButton = addButton(buttons, R.id.btnNext);
        skipButton.setText(R.string.showcase_skip);
        nextButton.setText(R.string.showcase_next);
        card.addView(buttons);
        // The card's FrameLayout params are adjusted on every onLayout to move it next to the
        // hole.
        addView(card, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private Button addButton(LinearLayout row, final int id) {
        final Button button = new Button(getContext());
        button.setId(id);
        button.setVisibility(GONE);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the button's own fixed id, so a listener registered under R.id.btnNext,
                // for example, receives next-button clicks.
                click(id, button);
            }
        });
        row.addView(button);
        return button;
    }

    private int dp(int value) {
        // The result is truncated: 16 dp at density 2.625 gives 42 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private void click(int id, View view) {
        // An exact id match wins; otherwise the first listener added takes the click. With no
        // listeners at all, the click dismisses the showcase.
        ShowcaseListener listener = listeners.get(id);
        if (listener == null && !listeners.isEmpty()) {
            listener = listeners.values().iterator().next();
        }
        if (listener != null) {
            listener.onShowcaseClick(id, view);
        } else {
            dismiss();
        }
    }

    public void show() {
        // Showing again while attached does nothing, so repeated calls never add the overlay
        // twice.
        if (getParent() != null) {
            return;
        }
        if (singleShot) {
            SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
            // The key combines the activity class and the target id, so targets sharing an id on
            // the same activity share one flag.
            String key = activity.getClass().getName() + ":" + target.getId();
            if (prefs.getBoolean(key, false)) {
                return;
            }
            // The flag is written before the overlay appears, so the showcase counts as shown even
            // if it is dismissed at once.
            prefs.edit().putBoolean(key, true).apply();
        }
        // Adding the overlay to the decor view makes it cover the whole window, not just the
        // content area.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (animated) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(300).start();
        }
    }

    public void dismiss() {
        // Does nothing when the overlay is not attached.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void hide() {
        // Same as dismiss; the overlay is removed, not just made invisible.
        dismiss();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Both locations are in window coordinates, and subtracting the overlay's own position
        // gives the target in overlay coordinates. Example: overlay at (0,0), target at (40,500)
        // of size 200x100 with padding 10 gives the rect (30,490,250,610).
        int[] own = new int[2];
        int[] at = new int[2];
        getLocationInWindow(own);
        target.getLocationInWindow(at);
        targetRect.set(at[0] - own[0], at[1] - own[1], at[0] - own[0] + target.getWidth(), at[1] - own[1] + target.getHeight());
        targetRect.inset(-targetPadding, -targetPadding);
        LayoutParams params = (LayoutParams) card.getLayoutParams();
        // If the hole's centre is in the upper half, the card hangs below the hole from its bottom
        // edge. Otherwise the card sits at the bottom with its lower edge at the hole's top: in a
        // 2000 px tall overlay with rect top 1400, bottomMargin is 600.
        boolean below = targetRect.centerY() < (bottom - top) / 2f;
        params.gravity = below ? Gravity.TOP : Gravity.BOTTOM;
        params.topMargin = below ? (int) targetRect.bottom : 0;
        params.bottomMargin = below ? 0 : (int) (bottom - top - targetRect.top);
        // Calling super after changing the params lets FrameLayout place the card with the new
        // margins in this same pass.
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path hole = new Path();
        if (shapeType == SHAPE_CIRCLE) {
            // The radius is half the longer side: a 220x120 rect gives a circle of radius 110
            // around its centre.
            float radius = Math.max(targetRect.width(), targetRect.height()) / 2f;
            hole.addCircle(targetRect.centerX(), targetRect.centerY(), radius, Path.Direction.CW);
        } else {
            hole.addRect(targetRect, Path.Direction.CW);
        }
        // The outline is drawn before the dim layer, which then paints over the outer half of the
        // stroke.
        if (strokePaint.getStrokeWidth() > 0) {
            canvas.drawPath(hole, strokePaint);
        }
        // The inverse fill covers everything outside the path, which leaves the hole clear.
        hole.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        canvas.drawPath(hole, dimPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acting on UP means a tap is judged where the finger lifts. Taps on the card's buttons
        // are taken by the buttons and never reach here.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (targetRect.contains(event.getX(), event.getY())) {
                click(target.getId(), target);
            } else if (cancelable) {
                dismiss();
            }
        }
        // With blockTouch every event is consumed. Without it, a DOWN outside the hole returns
        // false, so the rest of that gesture goes to views behind the overlay and no dismiss
        // follows. A DOWN inside the hole is still kept by the overlay and routed to the listener.
        return blockTouch || event.getActionMasked() != MotionEvent.ACTION_DOWN
                || targetRect.contains(event.getX(), event.getY());
    }

    /**
     * Title text appears in white at 18sp, as set in the constructor.
     */
    public ShowcaseView setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public ShowcaseView setTitleText(CharSequence title) {
        return setTitle(title);
    }

    /**
     * Description text appears under the title in the card.
     */
    public ShowcaseView setDescription(CharSequence text) {
        textView.setText(text);
        return this;
    }

    public ShowcaseView setMessage(CharSequence text) {
        return setDescription(text);
    }

    public ShowcaseView setText(CharSequence text) {
        return setDescription(text);
    }

    public ShowcaseView setContentText(CharSequence text) {
        return setDescription(text);
    }

    public ShowcaseView setDetail(CharSequence text) {
        return setDescription(text);
    }

    public ShowcaseView setDescriptionText(CharSequence text) {
        return setDescription(text);
    }

    public ShowcaseView setContent(CharSequence text) {
        return setDescription(text);
    }

    /** The text of the language button; it shows once it has one. */
    public ShowcaseView setLanguageText(CharSequence text) {
        languageButton.setText(text);
        languageButton.setVisibility(VISIBLE);
        return this;
    }

    public ShowcaseView setButtonText(CharSequence text) {
        return setLanguageText(text);
    }

    public ShowcaseView setNeutralText(CharSequence text) {
        return setLanguageText(text);
    }

    public ShowcaseView setActionText(CharSequence text) {
        return setLanguageText(text);
    }

    public ShowcaseView setLanguageButtonText(CharSequence text) {
        return setLanguageText(text);
    }

    public ShowcaseView setTertiaryText(CharSequence text) {
        return setLanguageText(text);
    }

    public ShowcaseView setPositiveText(CharSequence text) {
        return setLanguageText(text);
    }

    public ShowcaseView setLanguage(CharSequence text) {
        return setLanguageText(text);
    }

    public ShowcaseView setLanguageLabel(CharSequence text) {
        return setLanguageText(text);
    }

    public ShowcaseView setSecondaryText(CharSequence text) {
        return setLanguageText(text);
    }

    public ShowcaseView setLinkText(CharSequence text) {
        return setLanguageText(text);
    }

    /** {@link #SHAPE_RECTANGLE} or {@link #SHAPE_CIRCLE} around the target. */
    public ShowcaseView setShapeType(int shapeType) {
        // Only a redraw is needed here, because the shape does not change targetRect.
        this.shapeType = shapeType;
        invalidate();
        return this;
    }

    public ShowcaseView setShape(int shapeType) {
        return setShapeType(shapeType);
    }

    public ShowcaseView setFocusShape(int shapeType) {
        return setShapeType(shapeType);
    }

    public ShowcaseView setShowcaseType(int shapeType) {
        return setShapeType(shapeType);
    }

    public ShowcaseView setType(int shapeType) {
        return setShapeType(shapeType);
    }

    public ShowcaseView setGuideType(int shapeType) {
        return setShapeType(shapeType);
    }

    public ShowcaseView setMode(int shapeType) {
        return setShapeType(shapeType);
    }

    public ShowcaseView setTarget(int shapeType) {
        return setShapeType(shapeType);
    }

    public ShowcaseView setStyle(int shapeType) {
        return setShapeType(shapeType);
    }

    public ShowcaseView setStep(int shapeType) {
        return setShapeType(shapeType);
    }

    public ShowcaseView setPage(int shapeType) {
        return setShapeType(shapeType);
    }

    public ShowcaseView setShowcaseIndex(int shapeType) {
        return setShapeType(shapeType);
    }

    public ShowcaseView setAlignment(int shapeType) {
        return setShapeType(shapeType);
    }

    /** Space between the target and the edge of its highlight; negative draws it inside. */
    public ShowcaseView setTargetPadding(float padding) {
        // targetRect is computed only in onLayout, so a change of padding must go through a layout
        // pass to move the hole.
        targetPadding = padding;
        requestLayout();
        return this;
    }

    public ShowcaseView setPadding(float padding) {
        return setTargetPadding(padding);
    }

    public ShowcaseView setHighlightPadding(float padding) {
        return setTargetPadding(padding);
    }

    public ShowcaseView setOffset(float padding) {
        return setTargetPadding(padding);
    }

    /**
     * A value of 12 grows each side by 12, so a circle's radius also grows by 12.
     */
    public ShowcaseView setRadius(float padding) {
        return setTargetPadding(padding);
    }

    public ShowcaseView setRadiusOffset(float padding) {
        return setTargetPadding(padding);
    }

    public ShowcaseView setShapePadding(float padding) {
        return setTargetPadding(padding);
    }

    /** Width of the line drawn round the highlight. */
    public ShowcaseView setStrokeWidth(float width) {
        // The width is in pixels; a value of 0 or below turns the outline off, because onDraw
        // checks for a positive width.
        strokePaint.setStrokeWidth(width);
        invalidate();
        return this;
    }

    /** Clicks on the view (target or button) of this id go to this listener. */
    public ShowcaseView addClickListener(int id, ShowcaseListener listener) {
        // Registering an id again replaces its earlier listener.
        listeners.put(id, listener);
        return this;
    }

    public ShowcaseView setClickListener(int id, ShowcaseListener listener) {
        return addClickListener(id, listener);
    }

    public ShowcaseView setTargetClickListener(int id, ShowcaseListener listener) {
        return addClickListener(id, listener);
    }

    public ShowcaseView setButtonClickListener(int id, ShowcaseListener listener) {
        return addClickListener(id, listener);
    }

    public ShowcaseView setButtonListener(int id, ShowcaseListener listener) {
        return addClickListener(id, listener);
    }

    public ShowcaseView setViewClickListener(int id, ShowcaseListener listener) {
        return addClickListener(id, listener);
    }

    public ShowcaseView setTargetListener(int id, ShowcaseListener listener) {
        return addClickListener(id, listener);
    }

    public ShowcaseView setAction(int id, ShowcaseListener listener) {
        return addClickListener(id, listener);
    }

    public ShowcaseView setSkipAction(int id, ShowcaseListener listener) {
        return addClickListener(id, listener);
    }

    public ShowcaseView setActionClickListener(int id, ShowcaseListener listener) {
        return addClickListener(id, listener);
    }

    public ShowcaseView setViewListener(int id, ShowcaseListener listener) {
        return addClickListener(id, listener);
    }

    public ShowcaseView setListener(int id, ShowcaseListener listener) {
        return addClickListener(id, listener);
    }

    /**
     * Registers a click listener like addClickListener; the overlay is not dismissed by this call.
     */
    public ShowcaseView addDismissListener(int id, ShowcaseListener listener) {
        return addClickListener(id, listener);
    }

    public ShowcaseView setActionListener(int id, ShowcaseListener listener) {
        return addClickListener(id, listener);
    }

    public ShowcaseView setSecondaryActionListener(int id, ShowcaseListener listener) {
        return addClickListener(id, listener);
    }

    public ShowcaseView setSkipClickListener(int id, ShowcaseListener listener) {
        return addClickListener(id, listener);
    }

    public ShowcaseView addActionListener(int id, ShowcaseListener listener) {
        return addClickListener(id, listener);
    }

    public ShowcaseView addTarget(int id, ShowcaseListener listener) {
        return addClickListener(id, listener);
    }

    public ShowcaseView addDismissTarget(int id, ShowcaseListener listener) {
        return addClickListener(id, listener);
    }

    public ShowcaseView setLinkClickListener(int id, ShowcaseListener listener) {
        return addClickListener(id, listener);
    }

    public ShowcaseView setShowNextButton(boolean show) {
        // GONE also frees the button's space in its row.
        nextButton.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public ShowcaseView setNextVisible(boolean show) {
        return setShowNextButton(show);
    }

    public ShowcaseView setShowNext(boolean show) {
        return setShowNextButton(show);
    }

    public ShowcaseView setShowSkipButton(boolean show) {
        skipButton.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public ShowcaseView setSkipVisible(boolean show) {
        return setShowSkipButton(show);
    }

    public ShowcaseView setShowSkip(boolean show) {
        return setShowSkipButton(show);
    }

    /** Whether a tap outside the target and the buttons dismisses the showcase. */
    public ShowcaseView setCancelable(boolean cancelable) {
        // Checked only for taps on the overlay outside the hole; the hole and the buttons still go
        // to their listeners.
        this.cancelable = cancelable;
        return this;
    }

    public ShowcaseView setDismissOnTouch(boolean cancelable) {
        return setCancelable(cancelable);
    }

    public ShowcaseView setDismissible(boolean cancelable) {
        return setCancelable(cancelable);
    }

    public ShowcaseView setHideOnTouchOutside(boolean cancelable) {
        return setCancelable(cancelable);
    }

    /** Whether touches stop at the overlay; if not, a touch that starts outside the target goes through. */
    public ShowcaseView setBlockTouch(boolean blockTouch) {
        // Read on every touch, so a change takes effect even while the overlay is showing.
        this.blockTouch = blockTouch;
        return this;
    }

    /** Whether the showcase fades in. */
    public ShowcaseView setAnimated(boolean animated) {
        // Read only in show, so set it before calling show.
        this.animated = animated;
        return this;
    }

    /** Whether the showcase shows only the first time for this screen and target. */
    public ShowcaseView setSingleShot(boolean singleShot) {
        // Read only in show, so set it before calling show; the flag stays stored in preferences
        // across launches.
        this.singleShot = singleShot;
        return this;
    }
}
