/*
 * Shows an animated five-star rating prompt as a full-screen dialog fragment and reports the
 * outcome through a RateUsListener. show() checks the stored enabled flag and records the package
 * name. The first onResume waits until the dialog is visible and plays the intro, whose end fades
 * the filled stars out and starts a pulse on the last star. A star click runs showRating, which
 * builds one TransitionSet per rating: rating 4 leads to the Play Store button, lower ratings to a
 * feedback form. Sending feedback plays a thanks scene and then a closing fade that dismisses and
 * reports the text. The rating, the flags and the single pulse animator are shared by every stage,
 * and each stage is started by the listener of the one before it.
 */
package voice.lib.rateus.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.transitionseverywhere.ChangeBounds;
import com.transitionseverywhere.Fade;
import com.transitionseverywhere.Rotate;
import com.transitionseverywhere.Transition;
import com.transitionseverywhere.TransitionManager;
import com.transitionseverywhere.TransitionSet;

import voice.lib.rateus.R;
import voice.lib.rateus.callback.RateUsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Every view field is null until onCreateView has run bindViews, so the scene methods must only be
 * called after the view exists.
 */
public final class RateUsDialog extends AppCompatDialogFragment {

    private Resources resources;

    private ConstraintLayout rootLayout;
    private CardView card;
    private View closeButton;

    /**
     * The passive stars carry tags 0 to 4 and the click listeners; the rating itself is never read
     * from them.
     */
    private ImageView star0Passive;
    private ImageView star1Passive;
    private ImageView star2Passive;
    private ImageView star3Passive;
    private ImageView star4Passive;

    /**
     * Filled overlays whose visibility shows the chosen rating; activeStars index i matches star
     * i.
     */
    private ImageView star0Active;
    private ImageView star1Active;
    private ImageView star2Active;
    private ImageView star3Active;
    private ImageView star4Active;

    private TextView questionText;
    private TextView thanksText;

    private ViewGroup starsContainer;
    private ImageView rateImage;

    private TextView rateText;
    private TextView messageText;
    private View dividerView;
    private AppCompatEditText feedbackField;
    private View feedbackFrame;
    private View feedbackCursor;
    private TextView sendFeedbackButton;
    private DrawableTextView googlePlayButton;

    /**
     * Rotated together in the thanks scene; secondCircle is also faded in as the rotation ends.
     */
    private Circle firstCircle;
    private Circle secondCircle;
    private ImageView iconCircle;
    private View iconHider;

    /**
     * The only pulse animator; each pulse() call stops the previous one before replacing it.
     */
    private ValueAnimator pulseAnimator;
    /**
     * Assigned only by playHideTransition, so onTransitionEnd can detach hideListener from the set
     * that fired it.
     */
    private TransitionSet transitionSet;

    /**
     * Created lazily by startFeedbackBlink, so it stays null until a rating has been shown;
     * cancelBlink checks for that.
     */
    private Handler handler;

    /**
     * Set by show() and used to build both store URIs; it stays empty if the dialog was shown some
     * other way.
     */
    private String packageName = "";
    /**
     * May be null; every notification checks it first.
     */
    private RateUsListener callback;

    /**
     * Filled in bindViews in the order 0 to 4, so a list index, a star tag and a rating value are
     * the same number.
     */
    private List<View> passiveStars = new ArrayList<>();
    private List<View> activeStars = new ArrayList<>();

    /**
     * Set by playIntro so that later resumes never replay the intro.
     */
    private boolean introShown = false;
    /**
     * Set on the first star click; it keeps the idle pulse from restarting and makes a later
     * onResume close the dialog automatically.
     */
    private boolean hasRated = false;
    /**
     * True from a star click until the rating transition reports back; while it is set the
     * feedback cursor stays hidden.
     */
    private boolean ratingInProgress;
    /**
     * Gates the outside tap, the close button and the back key.
     */
    private boolean canDismiss;
    /**
     * Read by the pulse's update listener and by onTransitionEnd; stopPulse sets it, pulse clears
     * it.
     */
    private boolean animationStopped;

    /**
     * Filled by sendFeedback and handed to onMessage once the closing fade ends.
     */
    private String feedbackText;

    /**
     * -1 means no star has been chosen yet, otherwise 0 to 4. It is updated last in
     * applyRatingLayout, so during showRating it still holds the previous rating.
     */
    private int rating = -1;

    /**
     * A null label falls back to the library's string resource in bindTexts or getRatingText.
     */
    private String googlePlayLabel = null;
    private String feedbackLabel = null;
    private String feedbackHint = null;
    private String questionLabel = null;
    private String rating4Text = null;
    private String thanksLabel = null;

    /**
     * While true, the hide transition leaves the close button hidden and onTransitionEnd does not
     * enable dismissing.
     */
    private boolean initialState = true;

    /**
     * Toggles the cursor every 500 ms while shouldBlinkCursor allows it and forces it hidden
     * otherwise. It reposts itself only while the feedback field is visible, so hiding the field
     * in the 4-star, thanks or closing scene ends the loop.
     */
    private Runnable blinkRunnable = new Runnable() {
        @Override
        public void run() {
            if (shouldBlinkCursor()) {
                if (feedbackCursor.getVisibility() == View.VISIBLE) {
                    feedbackCursor.setVisibility(View.INVISIBLE);
                } else {
                    feedbackCursor.setVisibility(View.VISIBLE);
                }
            } else {
                feedbackCursor.setVisibility(View.INVISIBLE);
            }
            if (feedbackField.getVisibility() == View.VISIBLE) {
                handler.postDelayed(this, 500);
            }
        }
    };

    /**
     * Both end and cancel chain into playHideTransition, so the filled stars still fade out if the
     * intro is interrupted.
     */
    private Transition.TransitionListener introListener = new Transition.TransitionListener() {
        @Override
        public void onTransitionStart(Transition transition) {
        }

        @Override
        public void onTransitionEnd(Transition transition) {
            playHideTransition();
        }

        @Override
        public void onTransitionCancel(Transition transition) {
            playHideTransition();
        }

        @Override
        public void onTransitionPause(Transition transition) {
        }

        @Override
        public void onTransitionResume(Transition transition) {
        }
    };

    /**
     * Start, end and cancel all call onTransitionEnd with this listener, so the idle pulse begins
     * as soon as the fade-out starts, and the listener detaches itself from the stored set.
     */
    private Transition.TransitionListener hideListener = new Transition.TransitionListener() {
        @Override
        public void onTransitionStart(Transition transition) {
            RateUsDialog.this.onTransitionEnd(this);
        }

        @Override
        public void onTransitionEnd(Transition transition) {
            RateUsDialog.this.onTransitionEnd(this);
        }

        @Override
        public void onTransitionCancel(Transition transition) {
            RateUsDialog.this.onTransitionEnd(this);
        }

        @Override
        public void onTransitionPause(Transition transition) {
        }

        @Override
        public void onTransitionResume(Transition transition) {
        }
    };

    /**
     * Start, end and cancel all call onRatingShown, and showRating calls it directly as well, so
     * it can run several times for one rating. Repeats are harmless because startFeedbackBlink
     * cancels the pending blink and pulse stops the old animator.
     */
    private Transition.TransitionListener ratingTransitionListener = new Transition.TransitionListener() {
        @Override
        public void onTransitionStart(Transition transition) {
            onRatingShown();
        }

        @Override
        public void onTransitionEnd(Transition transition) {
            onRatingShown();
        }

        @Override
        public void onTransitionCancel(Transition transition) {
            onRatingShown();
        }

        @Override
        public void onTransitionPause(Transition transition) {
        }

        @Override
        public void onTransitionResume(Transition transition) {
        }
    };

    /**
     * Once the thanks scene finishes or is cancelled, the closing fade that delivers the feedback
     * starts.
     */
    private Transition.TransitionListener thanksListener = new Transition.TransitionListener() {
        @Override
        public void onTransitionStart(Transition transition) {
        }

        @Override
        public void onTransitionEnd(Transition transition) {
            scheduleFeedbackSend();
        }

        @Override
        public void onTransitionCancel(Transition transition) {
            scheduleFeedbackSend();
        }

        @Override
        public void onTransitionPause(Transition transition) {
        }

        @Override
        public void onTransitionResume(Transition transition) {
        }
    };

    /**
     * Removes the dialog title, inflates the layout with no elevation, and binds views before
     * texts because bindTexts writes into the bound fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog's content is attached only after onCreateView returns, so the title feature
        // can still be requested here.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_rate_us, container, false);
        ViewCompat.setElevation(view, 0);
        bindViews(view);
        bindTexts();
        return view;
    }

    /**
     * Uses each custom label when it is non-null and the matching library string otherwise.
     */
    private void bindTexts() {
        googlePlayButton.setText(
                googlePlayLabel != null ? googlePlayLabel : getString(R.string.rateuslib_rate_us_googleplay));
        sendFeedbackButton.setText(
                feedbackLabel != null ? feedbackLabel : getString(R.string.rateuslib_send_feedback));
        feedbackField.setHint(
                feedbackHint != null ? feedbackHint : getString(R.string.rateuslib_describe_why));
        questionText.setText(
                questionLabel != null ? questionLabel : getString(R.string.rateuslib_rate_question));
        thanksText.setText(
                thanksLabel != null ? thanksLabel : getString(R.string.rateuslib_thanks));
    }

    /**
     * Looks up every view, tags and lists the stars, and wires the clicks. Taps outside the card
     * land on the full-screen root layout.
     */
    private void bindViews(View view) {
        resources = getContext().getResources();

        rootLayout = (ConstraintLayout) view.findViewById(R.id.parent_all);
        card = (CardView) view.findViewById(R.id.card_dialog);

        closeButton = view.findViewById(R.id.btn_close);

        star0Passive = (ImageView) view.findViewById(R.id.btn_rate0_passive);
        star1Passive = (ImageView) view.findViewById(R.id.btn_rate1_passive);
        star2Passive = (ImageView) view.findViewById(R.id.btn_rate2_passive);
        star3Passive = (ImageView) view.findViewById(R.id.btn_rate3_passive);
        star4Passive = (ImageView) view.findViewById(R.id.btn_rate4_passive);

        star0Active = (ImageView) view.findViewById(R.id.btn_rate0_active);
        star1Active = (ImageView) view.findViewById(R.id.btn_rate1_active);
        star2Active = (ImageView) view.findViewById(R.id.btn_rate2_active);
        star3Active = (ImageView) view.findViewById(R.id.btn_rate3_active);
        star4Active = (ImageView) view.findViewById(R.id.btn_rate4_active);

        // onStarClicked reads these tags as the rating, so each tag must equal the star's
        // position.
        star0Passive.setTag(0);
        star1Passive.setTag(1);
        star2Passive.setTag(2);
        star3Passive.setTag(3);
        star4Passive.setTag(4);

        // Both lists must keep the order 0 to 4, because every star transition indexes them by
        // rating.
        passiveStars.add(star0Passive);
        passiveStars.add(star1Passive);
        passiveStars.add(star2Passive);
        passiveStars.add(star3Passive);
        passiveStars.add(star4Passive);

        activeStars.add(star0Active);
        activeStars.add(star1Active);
        activeStars.add(star2Active);
        activeStars.add(star3Active);
        activeStars.add(star4Active);

        rateImage = (ImageView) view.findViewById(R.id.image_rate);

        starsContainer = (ViewGroup) view.findViewById(R.id.stars);

        questionText = (TextView) view.findViewById(R.id.text_question);
        thanksText = (TextView) view.findViewById(R.id.text_thanks);
        rateText = (TextView) view.findViewById(R.id.text_rate);

        messageText = (TextView) view.findViewById(R.id.rate_us_message);
        dividerView = view.findViewById(R.id.divider_horizontal);

        feedbackField = (AppCompatEditText) view.findViewById(R.id.field_feedback);
        feedbackFrame = view.findViewById(R.id.frame_feedback);
        feedbackCursor = view.findViewById(R.id.field_feedback_cursor);
        sendFeedbackButton = (TextView) view.findViewById(R.id.btn_send_feedback);
        googlePlayButton = (DrawableTextView) view.findViewById(R.id.btn_rate_google_play);

        firstCircle = (Circle) view.findViewById(R.id.circle_first);
        secondCircle = (Circle) view.findViewById(R.id.circle_second);
        iconCircle = (ImageView) view.findViewById(R.id.icon_circle);
        iconHider = view.findViewById(R.id.icon_hider);

        // An outside tap or the close button dismisses only once canDismiss is set, and it
        // notifies the listener.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissIfAllowed();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissIfAllowed();
            }
        });

        setOnClickListeners(passiveStars, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStarClicked(v);
            }
        });

        googlePlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStore();
            }
        });

        sendFeedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });
    }

    /**
     * The transparent window background leaves only the layout's card visible. The window is
     * dimmed by 0.7 and stretched to full screen so that the root layout receives outside taps.
     */
    private void applyWindowStyle() {
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // dimAmount is written into the same attributes object that matchWindowSize passes to
            // setAttributes, so both changes take effect together.
            window.getAttributes().dimAmount = 0.7f;
            matchWindowSize(window);
        }
    }

    private void matchWindowSize(Window window) {
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attrs);
    }

    /**
     * The window is styled before super.onResume. The first resume plays the intro. A later resume
     * after a rating, for example on returning from the store, closes the dialog automatically. A
     * later resume with no rating does nothing.
     */
    @Override
    public void onResume() {
        applyWindowStyle();
        super.onResume();

        if (!introShown) {
            runWhenVisible(new DelayedCallback() {
                @Override
                public void call() {
                    playIntro();
                }
            });
        } else {
            if (hasRated) {
                runWhenVisible(new DelayedCallback() {
                    @Override
                    public void call() {
                        scheduleAutoDismiss();
                    }
                });
            }
        }
    }

    // Polls every 30 ms until the dialog is visible, then runs the callback after 150 ms.
    private void runWhenVisible(final DelayedCallback delayed) {
        // The Handler is bound to the looper of the calling thread, here the main thread. It keeps
        // polling every 30 ms for as long as the fragment reports it is not visible.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisible()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            delayed.call();
                        }
                    }, 150);
                } else {
                    handler.postDelayed(this, 30);
                }
            }
        }, 30);
    }

    /**
     * Builds the intro timeline. The card bounces and fades in over 0 to 400 ms, the question and
     * passive stars fade in over 120 to 400 ms, filled stars 0 to 3 fade in at 560, 800, 1040 and
     * 1280 ms, and star 4 pops in at 1520 ms for 480 ms.
     */
    private void playIntro() {
        TransitionSet transitionSet = new TransitionSet();

        addCardBounce(transitionSet);
        addCardTransition(transitionSet);
        addQuestionTransition(transitionSet);

        addLastStarTransition(transitionSet, 400);
        addStarTransitions(transitionSet, true, 400);

        transitionSet.addListener(introListener);

        // beginDelayedTransition records the current state, so the visibility changes must come
        // after it to become the animated end state.
        TransitionManager.beginDelayedTransition(rootLayout, transitionSet);

        card.setVisibility(View.VISIBLE);
        questionText.setVisibility(View.VISIBLE);

        setAllVisibility(passiveStars, View.VISIBLE);
        setAllVisibility(activeStars, View.VISIBLE);

        introShown = true;
    }

    /**
     * With fadeIn, only stars 0 to 3 are animated, each 240 ms after the last, because star 4 gets
     * its own scale in addLastStarTransition. Without it, all five stars fade out from 4 down to
     * 0, starting at 160, 400, 640, 880 and 1120 ms.
     */
    private void addStarTransitions(TransitionSet transitionSet, boolean fadeIn, int delay) {
        if (fadeIn) {
            for (int i = 0; i < 4; i++) {
                Fade transition = new Fade(Fade.IN);
                transition.setInterpolator(new AccelerateDecelerateInterpolator());

                transition.setStartDelay(delay + 160 + i * 240);
                transition.setDuration(240L);

                transition.addTarget(activeStars.get(i));
                transitionSet.addTransition(transition);
            }
        } else {
            int stackIndex = 0;
            for (int i = 4; i > -1; i--) {
                Fade transition = new Fade(Fade.OUT);
                transition.setInterpolator(new AccelerateDecelerateInterpolator());

                transition.setStartDelay(stackIndex * 240 + 160);
                transition.setDuration(240L);
                transition.addTarget(activeStars.get(i));
                transitionSet.addTransition(transition);
                ++stackIndex;
            }
        }
    }

    /**
     * Runs alongside addCardBounce over the same 400 ms, so the card grows and appears at once.
     */
    private void addCardTransition(TransitionSet transitionSet) {
        Fade transition = new Fade(Fade.IN);
        transition.setDuration(400L);
        transition.addTarget(card);
        transition.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());

        transitionSet.addTransition(transition);
    }

    /**
     * The question and all five passive stars fade in together over 120 to 400 ms.
     */
    private void addQuestionTransition(TransitionSet transitionSet) {
        Fade transition = new Fade(Fade.IN);
        transition.addTarget(questionText);
        addTargets(passiveStars, transition);

        transition.setStartDelay(120L);
        transition.setDuration(280L);
        transition.setInterpolator(new LinearInterpolator());

        transitionSet.addTransition(transition);
    }

    /**
     * With startDelay 400 the last star pops in at 400 + 160 + 960 = 1520 ms, right after the four
     * fade-ins (the last starts at 400 + 160 + 3 * 240 = 1280 and runs 240 ms).
     */
    private void addLastStarTransition(TransitionSet transitionSet, int startDelay) {
        View target = activeStars.get(4);
        com.transitionseverywhere.extra.Scale scale = new com.transitionseverywhere.extra.Scale();
        scale.addTarget(target);
        scale.setDuration(480L);
        scale.setStartDelay(startDelay + 160 + 960);
        scale.setInterpolator(new OvershootInterpolator(2.5f));

        transitionSet.addTransition(scale);
    }

    /**
     * Has no start delay; the overshoot of 2.3 lets the card grow past full size before it
     * settles.
     */
    private void addCardBounce(TransitionSet transitionSet) {
        com.transitionseverywhere.extra.Scale scale = new com.transitionseverywhere.extra.Scale();
        scale.setInterpolator(new OvershootInterpolator(2.3f));
        scale.addTarget(card);
        scale.setDuration(400L);

        transitionSet.addTransition(scale);
    }

    /**
     * Fades the filled stars out so that only the passive stars remain. The set is kept in the
     * field because hideListener detaches itself from it.
     */
    private void playHideTransition() {
        TransitionSet transitionSet = new TransitionSet();

        addStarTransitions(transitionSet, false, 300);

        if (!initialState) {
            addCloseButtonTransition(transitionSet);
        }

        transitionSet.addListener(hideListener);
        this.transitionSet = transitionSet;
        TransitionManager.beginDelayedTransition(rootLayout, transitionSet);

        setAllVisibility(activeStars, View.INVISIBLE);

        if (!initialState) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example: a first rating of 2 gives ratingDelay 300 and dividerDelay 300+100+300-120 = 580.
     * Stars 0 and 1 fade in at 100 and 250 ms and star 2 pops at 400. At 580 ms the card resizes
     * for 360 ms while the texts swap. The form and icon then appear at 940 ms, and the close
     * button at 1260 ms.
     */
    private void showRating(int rate) {
        int ratingDelay = rate * 150;
        // 100 for transition animation, 300 - stars open animation
        int dividerDelay = ratingDelay + 100 + 300 - 120;

        boolean is4thRate = rate == 4;

        // Jumps any running transition, such as an earlier rating's, to its end so that the new
        // transition starts from a settled layout.
        TransitionManager.endTransitions(rootLayout);
        // Runs before beginDelayedTransition, so these views disappear at once instead of fading.
        hideRatingViews(is4thRate);

        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addListener(ratingTransitionListener);
        addStarsTransition(rate, transitionSet);
        addCloseButtonTransition(transitionSet);
        addStarTransition(rate, transitionSet);

        addCardResize(transitionSet, dividerDelay, 360);

        addQuestionFadeOut(transitionSet, dividerDelay);
        addMessageFadeIn(transitionSet, dividerDelay);

        // dialog size changes + messages fade in
        dividerDelay += 360;
        addFormFadeIn(transitionSet, dividerDelay);

        addIconTransition(transitionSet, dividerDelay);

        // The height and top margin are changed here, but the params are applied only after
        // beginDelayedTransition, in applyRatingLayout, which lets ChangeBounds animate the
        // resize.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) card.getLayoutParams();
        params.height = is4thRate ?
                (int) resources.getDimension(R.dimen.rateuslib_scene_big_size_excellent) : (int)
                resources
                .getDimension(R.dimen.rateuslib_scene_big_size_good);
        adjustTopMargin(params, is4thRate);

        rateText.setText(getRatingText(rate));

        TransitionManager.beginDelayedTransition(rootLayout, transitionSet);

        // Must follow beginDelayedTransition so that every visibility and layout change below is
        // animated.
        applyRatingLayout(rate, is4thRate, params);

        // Enables dismissing and starts the cursor blink right away, without waiting for the
        // transition callbacks.
        onRatingShown();
    }

    /**
     * A higher rating shows stars 0 through rate; a lower one hides stars rate+1 through the old
     * rating. For example, 3 to 1 hides stars 2 and 3, and a first rating of 2 shows stars 0 to 2.
     * An equal rating never gets here.
     */
    private void applyRatingLayout(int rate, boolean is4thRate, ConstraintLayout.LayoutParams params) {
        if (this.rating < rate) {
            setFirstVisibility(activeStars, rate + 1, View.VISIBLE);
        } else {
            setRangeVisibility(activeStars, rate + 1, this.rating + 1, View.INVISIBLE);
        }
        questionText.setVisibility(View.INVISIBLE);
        closeButton.setVisibility(View.VISIBLE);

        card.setLayoutParams(params);

        googlePlayButton.setVisibility(View.VISIBLE);
        if (is4thRate) {
            dividerView.setVisibility(View.INVISIBLE);

            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) googlePlayButton.getLayoutParams();

            // The 4-star style adds the side and bottom dimensions to whatever margins the button
            // already has, while the other branch overwrites the margins with absolute values.
            int sideMargin = (int) resources.getDimension(R.dimen.rateuslib_google_side);
            int padding = (int) resources.getDimension(R.dimen.rateuslib_padding_text);

            layoutParams.leftMargin += sideMargin;
            // The right margin gets the same value as the left margin.
            layoutParams.rightMargin += sideMargin;
            layoutParams.bottomMargin += (int) resources.getDimension(R.dimen.rateuslib_google_bottom);

            android.support.graphics.drawable.VectorDrawableCompat googlePlayIcon = android.support.graphics.drawable.VectorDrawableCompat.create(getResources(),
                    R.drawable.ic_play_store_icon, null);
            // Puts the store icon at the start of the button with its intrinsic size.
            googlePlayButton.setCompoundDrawablesWithIntrinsicBounds(googlePlayIcon, null, null,
                    null);
            googlePlayButton.setPadding(padding * 2, 0, padding, 0);
            googlePlayButton.setLayoutParams(layoutParams);
            googlePlayButton.setBackground(resources.getDrawable(R.drawable.rate_btn_background));
            googlePlayButton.setTextColor(resources.getColor(R.color.rateuslib_white));

            rateImage.setVisibility(View.VISIBLE);
            starsContainer.setVisibility(View.VISIBLE);
            rateText.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.VISIBLE);
            // GONE, unlike INVISIBLE, takes the button out of the layout; hideDialog keeps it
            // GONE.
            sendFeedbackButton.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) googlePlayButton.getLayoutParams();

            int sideMargin = (int) resources.getDimension(R.dimen.rateuslib_dialog_margin_side);
            int padding = (int) resources.getDimension(R.dimen.rateuslib_padding_text);

            layoutParams.leftMargin = sideMargin;
            layoutParams.rightMargin = sideMargin;
            layoutParams.bottomMargin = 0;
            googlePlayButton.setCompoundDrawables(null, null, null, null);
            googlePlayButton.setPadding(padding, 0, padding, 0);
            googlePlayButton.setLayoutParams(layoutParams);
            googlePlayButton.setBackground(null);
            googlePlayButton.setTextColor(resources.getColor(R.color.rateuslib_text_color));

            feedbackField.setVisibility(View.VISIBLE);
            feedbackFrame.setVisibility(View.VISIBLE);
            sendFeedbackButton.setVisibility(View.VISIBLE);
        }

        // Written last, because every helper called before this compares the new rating with the
        // previous one.
        this.rating = rate;
    }

    /**
     * The fixed delay of 1260 ms makes the close button fade in after the rating animation,
     * whatever rating was chosen.
     */
    private void addCloseButtonTransition(TransitionSet transitionSet) {
        Fade transition = new Fade(Fade.IN);
        transition.addTarget(closeButton);
        transition.setStartDelay(1260L);
        transition.setDuration(300L);
        transition.setInterpolator(new LinearInterpolator());
        transitionSet.addTransition(transition);
    }

    /**
     * Stops the pulse and the cursor, then hides the views of the scene being left. For a low
     * rating the store button is hidden only when the previous rating was 4; applyRatingLayout
     * then shows it again in the plain style.
     */
    private void hideRatingViews(boolean is4thRate) {
        stopPulse();
        animationStopped = true;
        feedbackCursor.setVisibility(View.INVISIBLE);
        if (is4thRate) {
            feedbackField.setVisibility(View.INVISIBLE);
            feedbackFrame.setVisibility(View.INVISIBLE);
            googlePlayButton.setVisibility(View.INVISIBLE);
        } else {
            rateImage.setVisibility(View.INVISIBLE);
            starsContainer.setVisibility(View.INVISIBLE);
            rateText.setVisibility(View.INVISIBLE);
            messageText.setVisibility(View.INVISIBLE);
            if (rating == 4) {
                googlePlayButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Reads the previous rating. Going to 4 from a rating of 0 to 3 sets the top margin to 0.
     * Going to 0 to 3 from no rating or from 4 sets it to the difference dimension. Every other
     * case keeps the current margin.
     */
    private void adjustTopMargin(ConstraintLayout.LayoutParams params, boolean is4thRate) {
        if (is4thRate) {
            if (rating != -1 && rating != 4) {
                params.topMargin = 0;
            }
        } else {
            if (rating == -1 || rating == 4) {
                params.topMargin =
                        (int) resources.getDimension(R.dimen.rateuslib_difference_between_screens);
            }
        }
    }

    /**
     * Ratings 0 to 2 map to their own strings, and the default branch serves 3. Only rating 4 can
     * use the custom rating4Text.
     */
    private String getRatingText(int index) {
        if (index != 4) {
            switch (index) {
                case 0:
                    return getString(R.string.rateuslib_rating_answer0);
                case 1:
                    return getString(R.string.rateuslib_rating_answer1);
                case 2:
                    return getString(R.string.rateuslib_rating_answer2);
                default:
                    return getString(R.string.rateuslib_rating_answer3);
            }
        }
        if (rating4Text != null) {
            return rating4Text;
        } else {
            return getString(R.string.rateuslib_rating_answer4);
        }
    }

    /**
     * Reads the previous rating. When it is at least the new one, fades are created for every star
     * from the old rating down to 0. Otherwise fade-ins run from the old rating, or from 0 when
     * there was none, up to rate-1. Each step is 150 ms long and starts 150 ms after the previous
     * one, from 100 ms. For example, 1 to 3 fades stars 1 and 2 at 100 and 250 ms.
     */
    private void addStarsTransition(int ratingNum, TransitionSet transitionSet) {
        int stackIndex = 0;

        if (this.rating != -1 && this.rating >= ratingNum) {
            for (int i = this.rating; i > -1; i--) {
                Fade transition = new Fade(Fade.OUT);
                transition.setInterpolator(new AccelerateDecelerateInterpolator());

                transition.setStartDelay(100 + 150 * stackIndex);
                transition.setDuration(150L);

                transition.addTarget(activeStars.get(i));
                transitionSet.addTransition(transition);
                ++stackIndex;
            }
        } else {
            int start = this.rating == -1 ? 0 : this.rating;

            for (int i = start; i < ratingNum; i++) {
                Fade transition = new Fade(Fade.IN);
                transition.setInterpolator(new AccelerateDecelerateInterpolator());

                transition.setStartDelay(100 + 150 * stackIndex);
                transition.setDuration(150L);

                transition.addTarget(activeStars.get(i));
                transitionSet.addTransition(transition);
                ++stackIndex;
            }
        }
    }

    /**
     * The parameter shadows the field, so this.rating is the previous rating. The delay counts the
     * steps from it: 1 to 3 gives 2 steps and a pop at 100+150*2 = 400 ms, and a first rating of 2
     * also gives 400 ms, in step with addStarsTransition.
     */
    private void addStarTransition(int rating, TransitionSet transitionSet) {
        View target = activeStars.get(rating);
        com.transitionseverywhere.extra.Scale scale = new com.transitionseverywhere.extra.Scale();
        scale.addTarget(target);
        scale.setDuration(300L);
        int delay = this.rating != -1 ? Math.abs(this.rating - rating) : rating;
        scale.setStartDelay(100 + 150 * delay);
        scale.setInterpolator(new OvershootInterpolator(2.5f));

        transitionSet.addTransition(scale);
    }

    /**
     * The close button is a target too, so it moves with the card's edge while the card resizes.
     */
    private void addCardResize(TransitionSet transitionSet, int delay, int duration) {
        ChangeBounds bounds = new ChangeBounds();
        bounds.addTarget(card);
        bounds.addTarget(closeButton);
        bounds.setInterpolator(new LinearInterpolator());
        bounds.setDuration(duration);
        bounds.setStartDelay(delay);

        transitionSet.addTransition(bounds);
    }

    private void addQuestionFadeOut(TransitionSet transitionSet, int delay) {
        Fade transition = new Fade(Fade.OUT);
        transition.addTarget(questionText);
        transition.setDuration(200L);
        transition.setStartDelay(delay);
        transition.setInterpolator(new LinearInterpolator());

        transitionSet.addTransition(transition);
    }

    private void addMessageFadeIn(TransitionSet transitionSet, int delay) {
        // Created without a mode, so it covers the texts appearing or disappearing.
        Fade transition = new Fade();
        transition.addTarget(rateText);
        transition.addTarget(messageText);
        transition.setDuration(200L);
        transition.setStartDelay(delay);
        transition.setInterpolator(new LinearInterpolator());

        transitionSet.addTransition(transition);
    }

    /**
     * One fade covers the views of both the 4-star and the feedback layout; only the views whose
     * visibility changes are animated.
     */
    private void addFormFadeIn(TransitionSet transitionSet, int delay) {
        Fade formTransition = new Fade(Fade.IN);
        formTransition.addTarget(dividerView);
        formTransition.addTarget(sendFeedbackButton);
        formTransition.addTarget(googlePlayButton);
        formTransition.addTarget(feedbackField);
        formTransition.addTarget(feedbackFrame);
        formTransition.addTarget(feedbackCursor);
        formTransition.setDuration(150L);
        formTransition.setStartDelay(delay);
        formTransition.setInterpolator(new LinearInterpolator());
        transitionSet.addTransition(formTransition);
    }

    /**
     * The scale with overshoot and the shorter fade start together, so the icon pops in while it
     * becomes opaque.
     */
    private void addIconTransition(TransitionSet transitionSet, int delay) {
        com.transitionseverywhere.extra.Scale scale = new com.transitionseverywhere.extra.Scale();
        scale.addTarget(rateImage);
        scale.addTarget(starsContainer);
        scale.setDuration(440L);
        scale.setStartDelay(delay);
        scale.setInterpolator(new OvershootInterpolator(2.5f));
        Fade fadeIn = new Fade(Fade.IN);
        fadeIn.addTarget(rateImage);
        fadeIn.addTarget(starsContainer);
        fadeIn.setDuration(200L);
        fadeIn.setStartDelay(delay);
        fadeIn.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
        transitionSet.addTransition(scale);
        transitionSet.addTransition(fadeIn);
    }

    /**
     * Hides every rating view before beginDelayedTransition, so they vanish at once. Only the card
     * shrink, the circle rotation and the icon hider are animated: the card over 0 to 320 ms and
     * the hider from 320 to 760 ms.
     */
    private void showThanks() {
        rateText.setVisibility(View.INVISIBLE);
        messageText.setVisibility(View.INVISIBLE);
        rateImage.setVisibility(View.INVISIBLE);
        starsContainer.setVisibility(View.INVISIBLE);
        googlePlayButton.setVisibility(View.INVISIBLE);
        sendFeedbackButton.setVisibility(View.INVISIBLE);
        feedbackField.setVisibility(View.INVISIBLE);
        feedbackFrame.setVisibility(View.INVISIBLE);
        dividerView.setVisibility(View.INVISIBLE);
        closeButton.setVisibility(View.INVISIBLE);
        setAllVisibility(activeStars, View.INVISIBLE);
        setAllVisibility(passiveStars, View.INVISIBLE);

        thanksText.setVisibility(View.VISIBLE);

        TransitionSet transitionSet = new TransitionSet();

        addCardResize(transitionSet, 0, 320);
        addCircleTransition(transitionSet);
        addIconHiderTransition(transitionSet);

        ConstraintLayout.LayoutParams cardParams = (ConstraintLayout.LayoutParams) card.getLayoutParams();
        cardParams.height = (int) resources.getDimension(R.dimen.rateuslib_scene_normal_size);
        cardParams.topMargin =
                (int) (resources.getDimension(R.dimen.rateuslib_difference_between_screens) / 2f);

        ConstraintLayout.LayoutParams iconHiderParams = (ConstraintLayout.LayoutParams) iconHider.getLayoutParams();
        // A width of 1 instead of 0, because 0 means match-constraint in ConstraintLayout and
        // would not shrink the view.
        iconHiderParams.width = 1;

        transitionSet.addListener(thanksListener);
        TransitionManager.beginDelayedTransition(rootLayout, transitionSet);

        card.setLayoutParams(cardParams);

        // Set after beginDelayedTransition, so Rotate animates the first circle from its current
        // rotation to 350.
        firstCircle.setRotation(350);
        firstCircle.setVisibility(View.VISIBLE);
        secondCircle.setVisibility(View.VISIBLE);
        iconCircle.setVisibility(View.VISIBLE);
        iconHider.setVisibility(View.VISIBLE);
        iconHider.setLayoutParams(iconHiderParams);
    }

    /**
     * The second circle's angle is set outside the transition, and the circle fades in from 320 to
     * 480 ms, as the 480 ms rotation ends.
     */
    private void addCircleTransition(TransitionSet transitionSet) {
        secondCircle.setAngle(360);

        Rotate rotation = new Rotate();
        rotation.setDuration(480L);
        rotation.addTarget(firstCircle);
        rotation.addTarget(secondCircle);
        rotation.setStartDelay(0L);
        rotation.setInterpolator(new LinearInterpolator());

        Fade fadeIn = new Fade(Fade.IN);
        fadeIn.addTarget(secondCircle);
        fadeIn.setDuration(160L);
        fadeIn.setStartDelay(320L);
        fadeIn.setInterpolator(new LinearInterpolator());

        transitionSet.addTransition(fadeIn);
        transitionSet.addTransition(rotation);
    }

    private void addIconHiderTransition(TransitionSet transitionSet) {
        ChangeBounds iconHiderBounds = new ChangeBounds();
        iconHiderBounds.addTarget(iconHider);
        iconHiderBounds.setDuration(440L);
        iconHiderBounds.setStartDelay(320L);
        iconHiderBounds.setInterpolator(new LinearInterpolator());
        transitionSet.addTransition(iconHiderBounds);
    }

    /**
     * Scales the card down to 0.2 with an anticipate curve while cardFade fades the other views
     * and fadeOut fades all of them, the card included. setDuration on the set overrides the
     * children's own durations, so the whole exit runs for the given time: 750 ms after a resume,
     * 1500 ms after feedback.
     */
    private void hideDialog(Transition.TransitionListener listener, int duration) {
        Fade cardFade = new Fade(Fade.OUT);
        cardFade.excludeTarget(card, true);
        cardFade.setDuration(100L);
        cardFade.setInterpolator(new android.support.v4.view.animation.FastOutLinearInInterpolator());

        com.transitionseverywhere.extra.Scale scale = new com.transitionseverywhere.extra.Scale(0.2f);
        scale.addTarget(card);
        scale.setDuration(400L);
        scale.setInterpolator(new AnticipateInterpolator());
        Fade fadeOut = new Fade(Fade.OUT);
        fadeOut.setDuration(400L);
        fadeOut.setInterpolator(new AccelerateInterpolator());

        TransitionSet transitionSet = new TransitionSet();
        transitionSet.setOrdering(TransitionSet.ORDERING_TOGETHER);
        transitionSet.setDuration(duration);
        transitionSet.addTransition(scale);
        transitionSet.addTransition(cardFade);
        transitionSet.addTransition(fadeOut);
        transitionSet.addListener(listener);

        TransitionManager.beginDelayedTransition(rootLayout, transitionSet);

        card.setVisibility(View.INVISIBLE);
        thanksText.setVisibility(View.INVISIBLE);
        iconCircle.setVisibility(View.INVISIBLE);
        iconHider.setVisibility(View.INVISIBLE);

        firstCircle.setVisibility(View.INVISIBLE);
        secondCircle.setVisibility(View.INVISIBLE);
        rateText.setVisibility(View.INVISIBLE);
        messageText.setVisibility(View.INVISIBLE);
        rateImage.setVisibility(View.INVISIBLE);
        starsContainer.setVisibility(View.INVISIBLE);
        // Keeps a GONE button GONE so the layout does not shift during the exit.
        sendFeedbackButton.setVisibility(
                sendFeedbackButton.getVisibility() == View.GONE ? View.GONE : View.INVISIBLE);
        feedbackField.setVisibility(View.INVISIBLE);
        feedbackFrame.setVisibility(View.INVISIBLE);
        googlePlayButton.setVisibility(View.INVISIBLE);

        dividerView.setVisibility(View.INVISIBLE);
        closeButton.setVisibility(View.INVISIBLE);
        setAllVisibility(activeStars, View.INVISIBLE);
        setAllVisibility(passiveStars, View.INVISIBLE);
    }

    /**
     * Passes the list size as the count, so every element is covered.
     */
    private void setAllVisibility(List<View> targets, int visibility) {
        setFirstVisibility(targets, targets.size(), visibility);
    }

    private void setRangeVisibility(List<View> targets, int startIndex, int endExcluded,
                                    int visibility) {
        for (int i = startIndex; i < endExcluded; i++) {
            targets.get(i).setVisibility(visibility);
        }
    }

    /**
     * Covers indices below lastIncluded, so passing rate + 1 reaches stars 0 through rate.
     */
    private void setFirstVisibility(List<View> targets, int lastIncluded, int visibility) {
        for (int i = 0; i < lastIncluded; i++) {
            targets.get(i).setVisibility(visibility);
        }
    }

    private void setOnClickListeners(List<View> views, View.OnClickListener listener) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }

    private void addTargets(List<View> views, Transition transition) {
        for (View view : views) {
            transition.addTarget(view);
        }
    }

    /**
     * Cancels any pending blink before reposting, so only one blink loop runs at a time.
     */
    private void startFeedbackBlink() {
        if (handler == null) {
            handler = new Handler();
        } else {
            cancelBlink();
        }
        handler.postDelayed(blinkRunnable, 500);
    }

    /**
     * Blinks only after a rating below 4 has settled, while the field is shown and not focused. A
     * rating of -1 also passes the rating test, but the field is hidden then.
     */
    private boolean shouldBlinkCursor() {
        return !ratingInProgress
                && !feedbackField.isFocused()
                && rating < 4
                && feedbackField.getVisibility() == View.VISIBLE;
    }

    /**
     * The evaluator ignores the start and end values of 1 and maps the fraction to a triangle
     * wave. With amplitude 0.1, the fractions 0, 0.25, 0.5 and 0.75 give scales of 1, 1.05, 1.1
     * and 1.05, and each 2000 ms cycle restarts forever.
     */
    private void pulse(final View target, final float amplitude, final boolean disappear,
                       final View disappearView) {
        stopPulse();
        animationStopped = false;
        pulseAnimator = ValueAnimator.ofFloat(1f, 1f);
        pulseAnimator.setDuration(2000);
        pulseAnimator.setEvaluator(new FloatEvaluator() {
            @Override
            public Float evaluate(float fraction, Number startValue, Number endValue) {
                // A fraction above 1 is clamped to the resting scale of 1.
                if (fraction > 1f) {
                    fraction = 0f;
                } else if (fraction > 0.5) {
                    fraction = 1f - fraction;
                }

                return 1f + fraction * 2 * amplitude;
            }
        });
        pulseAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (disappear) {
                    disappearView.setVisibility(View.VISIBLE);
                }
            }

            // Resets the scales and leaves the disappearing view visible only when the rating is
            // 4.
            @Override
            public void onAnimationEnd(Animator animation) {
                resetScale(target);
                if (disappear) {
                    resetScale(disappearView);
                    disappearView.setAlpha(1f);
                    disappearView.setVisibility(View.VISIBLE);

                    if (rating == 4) {
                        disappearView.setVisibility(View.VISIBLE);
                    } else {
                        disappearView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                resetScale(target);
                if (disappear) {
                    resetScale(disappearView);
                    disappearView.setAlpha(1f);
                    if (rating == 4) {
                        disappearView.setVisibility(View.VISIBLE);
                    } else {
                        disappearView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Lets stopPulse freeze the views even if one more update frame arrives.
                if (animationStopped) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                target.setScaleX(value);
                target.setScaleY(value);

                if (disappear) {
                    disappearView.setScaleX(value);
                    disappearView.setScaleY(value);

                    // magic formula: value = 1f + 2f * fraction * amplitude
                    float fraction = (value - 1f) / 2f / amplitude * 2f;
                    timber.log.Timber.d("Fraction %s", fraction);
                    disappearView.setAlpha(fraction);
                }
            }
        });
        pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.start();
    }

    /**
     * The flag is set first, so the update fired by end() cannot rescale the views. end() also
     * runs the listener's end callback, which resets them to scale 1.
     */
    private void stopPulse() {
        animationStopped = true;
        if (pulseAnimator != null) {
            pulseAnimator.end();
            pulseAnimator.cancel();
        }
    }

    private void resetScale(View target) {
        target.setScaleX(1f);
        target.setScaleY(1f);
    }

    /**
     * The flags are set and the keyboard is hidden even when the same star is clicked again. A tag
     * outside 0 to 4 throws. The listener hears of the new rating before the animation starts.
     */
    private void onStarClicked(View v) {
        ratingInProgress = true;
        hasRated = true;
        KeyboardUtils.hideKeyboard(feedbackField);

        int rate = (Integer) v.getTag();
        if (rate == rating) {
            return;
        }

        if (rate < 0 || rate > 4) {
            throw new RuntimeException("Incorrect rating value: " + rate + " click on " + v);
        }

        if (callback != null) {
            callback.onRatingChanged(rate);
        }

        showRating(rate);
    }

    private void dismissIfAllowed() {
        if (canDismiss) {
            dismiss(true);
        }
    }

    /**
     * Stops the pulse and the blink loop before dismissing, so no callbacks touch the views
     * afterwards. Only then, and only when asked, is the listener notified.
     */
    public void dismiss(boolean notifyListener) {
        stopPulse();
        cancelBlink();

        super.dismiss();

        if (notifyListener) {
            notifyDismissed();
        }
    }

    /**
     * A dialog that goes without dismiss(boolean), as when its activity is recreated, stops its
     * pulse and blink here.
     */
    @Override
    public void onDestroyView() {
        stopPulse();
        cancelBlink();
        super.onDestroyView();
    }

    private void cancelBlink() {
        if (handler != null) {
            handler.removeCallbacks(blinkRunnable);
        }
    }

    /**
     * The listener is told first. The market URI is tried, and if no app handles it the web page
     * is opened; that second call has no catch.
     */
    private void openPlayStore() {
        if (callback != null) {
            callback.onRate();
        }

        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Stores the trimmed text and starts the thanks scene; the text is delivered only after the
     * closing fade.
     */
    public void sendFeedback() {
        feedbackText = feedbackField.getText().toString().trim();
        showThanks();
    }

    /**
     * Returns this so that it can be chained before show().
     */
    public RateUsDialog setListener(RateUsListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Reads the enabled flag kept by RateUsPreferences; show() does nothing when it is false.
     */
    public static boolean shouldShow(Context context) {
        return RateUsPreferences.getInstance(context).isEnabled();
    }

    public static void setShouldShow(Context context, boolean value) {
        RateUsPreferences.getInstance(context).setEnabled(value);
    }

    /**
     * The package name must be stored before showing, because openPlayStore needs it.
     */
    public void show(Context context, FragmentManager manager, String packageName) {
        if (!shouldShow(
                context)) { // Add this to every method which shows this dialog for sure.
            return;
        }

        this.packageName = packageName;
        super.show(manager, "rate_us_dialog");
    }

    public boolean isDismissible() {
        return canDismiss;
    }

    /**
     * Runs when the intro's fade-out starts or ends. It detaches the listener and clears
     * ratingInProgress. It starts the idle pulse on star 4 only if nothing has stopped the
     * animation and no star has been chosen; the filled star 4 acts as the disappearing overlay.
     */
    private void onTransitionEnd(Transition.TransitionListener listener) {
        if (transitionSet != null) {
            transitionSet.removeListener(listener);
        }
        ratingInProgress = false;

        if (!initialState) {
            canDismiss = true;
        }

        if (!animationStopped && !hasRated) {
            pulse(star4Passive, 0.1f, true, star4Active);
        }
    }

    /**
     * Called by the rating transition and directly by showRating. After a rating of 4 the store
     * button pulses, and for any other rating the cursor blink takes over.
     */
    private void onRatingShown() {
        ratingInProgress = false;
        canDismiss = true;
        startFeedbackBlink();

        if (rating == 4) {
            pulse(googlePlayButton, 0.1f, false, null);
        }
    }

    /**
     * Plays the 750 ms exit and dismisses with a listener notification, but only while the
     * fragment is still added.
     */
    private void scheduleAutoDismiss() {
        hideDialog(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                if (RateUsDialog.this.isAdded()) {
                    dismiss(true);
                }
            }

            @Override
            public void onTransitionCancel(Transition transition) {
                if (RateUsDialog.this.isAdded()) {
                    dismiss(true);
                }
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }
        }, 750);
    }

    /**
     * Plays the 1500 ms exit and dismisses without onDismiss. onMessage is sent with the feedback
     * even if the fragment is no longer added.
     */
    private void scheduleFeedbackSend() {
        hideDialog(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                if (RateUsDialog.this.isAdded()) {
                    dismiss(false);
                }
                notifyFeedback();
            }

            @Override
            public void onTransitionCancel(Transition transition) {
                if (RateUsDialog.this.isAdded()) {
                    dismiss(false);
                }
                notifyFeedback();
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }
        }, 1500);
    }

    private void notifyDismissed() {
        if (callback != null) {
            callback.onDismiss();
        }
    }

    private void notifyFeedback() {
        if (callback != null) {
            callback.onMessage(feedbackText);
        }
    }

    /**
     * The back key closes the dialog and notifies the listener only when dismissing is allowed;
     * otherwise the key press is ignored.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new android.support.v7.app.AppCompatDialog(getContext(), this.getTheme()) {
            @Override
            public void onBackPressed() {
                if (RateUsDialog.this.isDismissible()) {
                    RateUsDialog.this.dismiss(true);
                }
            }
        };
    }

    /**
     * The action that runWhenVisible runs once the dialog is visible.
     */
    private interface DelayedCallback {
        void call();
    }
}
