/*
 * First-start intro built in code: a vertical layout with a slide container above a row of skip
 * and next buttons. position indexes SLIDES and survives recreation through the saved state.
 * showSlide swaps an AppIntroSampleSlider for the current layout into the container and labels the
 * next button. onClick moves forward, or on skip and on the last slide stores "firstStart" false
 * and closes.
 */
package de.torrorex.helper;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import de.torrorex.R;

import net.grandcentrix.tray.AppPreferences;

/**
 * First-start intro: shows the app_intro slides one after another. Skipping or finishing stores
 * "firstStart" false, so the main screen does not open the intro again.
 */
public class MyIntro extends AppCompatActivity implements View.OnClickListener {

    /**
     * Fifteen layouts in display order; index 14 is the last slide and gets the done label.
     */
    public static final int[] SLIDES = {
            R.layout.app_intro1, R.layout.app_intro1a, R.layout.app_intro2, R.layout.app_intro3,
            R.layout.app_intro4, R.layout.app_intro5, R.layout.app_intro6, R.layout.app_intro7,
            R.layout.app_intro8, R.layout.app_intro9, R.layout.app_intro9a, R.layout.app_intro10,
            R.layout.app_intro11, R.layout.app_intro12, R.layout.app_intro13};

    /**
     * Ranges from 0 to SLIDES.length - 1.
     */
    public int position = 0;
    public FrameLayout container;
    public Button skipButton;
    public Button nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        container = new FrameLayout(this);
        // The fragment transaction needs an id to find the container.
        container.setId(View.generateViewId());
        // Height 0 with weight 1 gives the container all the height the button row leaves.
        root.addView(container, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        skipButton = new Button(this);
        skipButton.setText(R.string.intro_skip);
        skipButton.setOnClickListener(this);
        nextButton = new Button(this);
        nextButton.setOnClickListener(this);
        // Both buttons have weight 1 and width 0, so they share the row equally.
        buttons.addView(skipButton, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(nextButton, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        setContentView(root);
        if (savedInstanceState != null) {
            // The restored index picks the slide again; showSlide replaces whatever fragment was
            // restored.
            position = savedInstanceState.getInt("position", 0);
        }
        showSlide();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", position);
    }

    public final void showSlide() {
        // commit is asynchronous, so the new slide appears after the current message loop turn.
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), AppIntroSampleSlider.newInstance(SLIDES[position]))
                .commit();
        // e.g. position 14 shows intro_done, 0 to 13 show intro_next.
        nextButton.setText(position == SLIDES.length - 1 ? R.string.intro_done : R.string.intro_next);
    }

    @Override
    public void onClick(View v) {
        // Next on the last slide falls through to the same finish path as skip.
        if (v == nextButton && position < SLIDES.length - 1) {
            position++;
            showSlide();
            return;
        }
        // skip, or done on the last slide
        new AppPreferences(getBaseContext()).put("firstStart", false);
        finish();
    }
}
