/*
 * Runs a seven-page swipeable introduction with a row of seven indicator dots, blending the page
 * background from one card's color to the next as the user swipes. onCreate wires the views,
 * builds the card list, sets up the pager adapter and attaches a page listener. The shared
 * currentPage field is advanced by the next button and overwritten by onPageSelected, which keeps
 * the two in step. Reaching the last page hides next, shows finish and asks for storage permission
 * through the base class. Finish stores "user_first_time" as "false" before closing, while skip
 * closes without saving it.
 */
package com.quadetec.books.madaniphool.activities;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.quadetec.books.madaniphool.R;
import com.quadetec.books.madaniphool.adapter.ImagePagerAdapter;
import com.quadetec.books.madaniphool.base.BaseActivity;
import com.quadetec.books.madaniphool.components.SettingsStore;
import com.quadetec.books.madaniphool.database.SettingsDatabase;
import com.quadetec.books.madaniphool.model.CardItem;

import java.util.ArrayList;

public class IntroActivity extends BaseActivity {

    private static final String TAG = IntroActivity.class.getSimpleName();

    private CoordinatorLayout coordinatorLayout;

    private ViewPager viewPager;

    private ImagePagerAdapter adapter;

    private ImageButton nextButton;
    private Button skipButton;
    private Button finishButton;
    private ImageView indicator1;
    private ImageView indicator2;
    private ImageView indicator3;
    private ImageView indicator4;
    private ImageView indicator5;
    private ImageView indicator6;
    private ImageView indicator7;
    private ImageView[] indicators;

    private int currentPage = 0;

    /*
     * Update keep screen to previous user saved settings
     */
    private void updateKeepScreenOn() {

        // Only the exact saved value "awake_yes" keeps the screen on; any other value clears the
        // flag. It reads from SettingsDatabase, so onCreate calls it last, after the init check.
        if (SettingsDatabase.loadSettings().getStayAwake().equals("awake_yes")) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    // Highlight the indicator of the given page
    private void updateIndicators(int position) {

        // Position indexes straight into the indicators array, so position 0 lights indicator1.
        // Every other dot is reset, leaving exactly one highlighted; a position outside 0 to 6
        // leaves all unselected.
        for (int i = 0; i < indicators.length; i++) {

            indicators[i].setBackgroundResource(
                    i == position ? R.drawable.indicator_selected : R.drawable.indicator_unselected
            );

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Skip and finish both route through here, so every exit from the intro ends by finishing
        // the activity with its exit transition where the platform supports it.
        android.support.v4.app.ActivityCompat.finishAfterTransition(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstance) {
        super.onCreate(savedInstance);

        // Transparent status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decor = this.getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decor.setSystemUiVisibility(uiOptions);
            this.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black_trans80));
        }

        // Layout
        this.setContentView(R.layout.activity_intro);

        // Buttons
        this.nextButton = (ImageButton) this.findViewById(R.id.intro_btn_next);

        // Main container
        this.coordinatorLayout = (CoordinatorLayout) this.findViewById(R.id.main_content);

        this.skipButton = (Button) this.findViewById(R.id.intro_btn_skip);
        this.finishButton = (Button) this.findViewById(R.id.intro_btn_finish);

        // Indicators
        this.indicator1 = (ImageView) this.findViewById(R.id.intro_indicator_1);
        this.indicator2 = (ImageView) this.findViewById(R.id.intro_indicator_2);
        this.indicator3 = (ImageView) this.findViewById(R.id.intro_indicator_3);
        this.indicator4 = (ImageView) this.findViewById(R.id.intro_indicator_4);
        this.indicator5 = (ImageView) this.findViewById(R.id.intro_indicator_5);
        this.indicator6 = (ImageView) this.findViewById(R.id.intro_indicator_6);
        this.indicator7 = (ImageView) this.findViewById(R.id.intro_indicator_7);

        // The array order decides which dot belongs to which page. Its length must match the seven
        // cards so updateIndicators covers every page.
        this.indicators = new ImageView[]{
                indicator1, indicator2, indicator3, indicator4, indicator5, indicator6, indicator7
        };

        // Move to the next page
        this.nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // setCurrentItem with smooth scrolling animates to the page, and the resulting
                // onPageSelected writes the same value back into currentPage. The button is hidden
                // on the last page, so it cannot push past the end.
                currentPage = currentPage + 1;

                viewPager.setCurrentItem(currentPage, true);
            }
        });

        // Skip button
        this.skipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Finish button
        this.finishButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Update user settings
                SettingsStore.saveSetting(IntroActivity.this, "user_first_time", "false");

                onBackPressed();
            }
        });

        // Build settings database instance
        if(!(SettingsDatabase.isInitialized())){
            SettingsDatabase.init(this);
        }

        // Cards are numbered 1 to 7 but occupy pager positions 0 to 6. Each card's color resource
        // drives both the solid and the blended backgrounds.
        final ArrayList<CardItem> cards = new ArrayList<>();

        cards.add(new CardItem(1, "Books Library & Photo Gallery" , this.getString(R.string.intro_detail_01),
                R.color.fab_material_pink_500,
                R.drawable.intro_01));

        cards.add(new CardItem(2, "Books & Photos List" , this.getString(R.string.intro_detail_02),
                R.color.fab_material_purple_500,
                R.drawable.intro_02));

        cards.add(new CardItem(3, "Favorite & Download" , this.getString(R.string.intro_detail_03),
                R.color.fab_material_indigo_500,
                R.drawable.intro_03));

        cards.add(new CardItem(4, "PDF Reader", this.getString(R.string.intro_detail_04),
                R.color.fab_material_blue_grey_500,
                R.drawable.intro_04));

        cards.add(new CardItem(5, "Search Feature", this.getString(R.string.intro_detail_05),
                R.color.fab_material_green_500,
                R.drawable.intro_05));

        cards.add(new CardItem(6, "App Settings", this.getString(R.string.intro_detail_06),
                R.color.fab_material_orange_500,
                R.drawable.intro_06));

        cards.add(new CardItem(7, "Permissions", this.getString(R.string.intro_detail_07),
                R.color.fab_material_red_500,
                R.drawable.intro_07));

        // Initialize adapter
        this.adapter = new ImagePagerAdapter(this.getSupportFragmentManager(), cards);

        // Initialize page container
        this.viewPager = (ViewPager) findViewById(R.id.container);

        this.viewPager.setAdapter(this.adapter);
        // The listener is attached only later, so no onPageSelected fires for this initial page.
        // That is why the first indicator is set by hand just below.
        this.viewPager.setCurrentItem(currentPage);

        updateIndicators(currentPage);

        // With seven cards, lastIndex is 6.
        final int lastIndex = cards.size() - 1;
        final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

        // Page change listener
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Position is the page on the left and positionOffset its 0 to 1 fraction toward
                // the next page. For example, position 2 at offset 0.25 gives a color a quarter of
                // the way from indigo to blue grey.
                final int color = ContextCompat.getColor(IntroActivity.this, cards.get(position).getColor());

                // The last page has no next card, so both ends use its own color and the
                // background stays solid. This also avoids reading cards.get(7).
                final int nextColor = position != lastIndex ?
                        ContextCompat.getColor(IntroActivity.this, cards.get(position + 1).getColor())
                        :
                        ContextCompat.getColor(IntroActivity.this, cards.get(position).getColor());

                // ArgbEvaluator returns an Object holding an Integer, hence the cast. An offset of
                // 0 yields color exactly.
                final int evaluate = (int) (argbEvaluator.evaluate(positionOffset, color, nextColor));

                // Update page background color
                viewPager.setBackgroundColor(evaluate);

            }

            @Override
            public void onPageSelected(int position) {

                currentPage = position;

                updateIndicators(currentPage);

                // This sets the settled page to its solid card color, overriding any blend left
                // from scrolling.
                final int colorId = cards.get(position).getColor();

                // Update page background color
                viewPager.setBackgroundColor(ContextCompat.getColor(IntroActivity.this, colorId));

                // Update buttons
                nextButton.setVisibility(position == lastIndex ? View.GONE : View.VISIBLE);

                finishButton.setVisibility(position == lastIndex ? View.VISIBLE : View.GONE);

                // Request runtime permissions
                if(currentPage == lastIndex) {
                    IntroActivity.super.requestRuntimePermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, R.string.runtime_permissions_txt, 11);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });

        // Update user preferences for device sleep
        this.updateKeepScreenOn();

    }

    @Override
    public void onPermissionGranted(int requestCode) {

    }

}
