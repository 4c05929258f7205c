/*
 * Drives the first-launch guide and the home screen under Robolectric, and checks which tab
 * fragment shows after each tab-bar or Me-tab click. It also checks that each tab fragment is made
 * once and then reused, that GetMyWillHavaClassService runs only while the course tab shows, and
 * what the Me tab shows logged out and logged in. openHome keeps one MainActivity controller in a
 * field, so close, which runs before each new build and after each test, always tears the previous
 * screen down first. assertStarted and assertShown read Robolectric's record of started activities
 * and the support fragment manager, while the clicks, waits and login come from JobTestBase.
 */
package com.melrora.teacher;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SPUtils;
import com.melrora.teacher.activities.MyMessageActivity;
import com.melrora.teacher.activities.SettingActivity;
import com.melrora.teacher.activities.TermActivity;
import com.melrora.teacher.activities.guid.GuidePageActivity;
import com.melrora.teacher.fragment.KeChengFragment;
import com.melrora.teacher.fragment.MeFragment;
import com.melrora.teacher.fragment.ZuoYeFragment;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.services.GetMyWillHavaClassService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * First launch and guide, the main tabs, the Me tab; and the tabs' hide/show rule.
 */
public class HomeJobsTest extends JobTestBase {
    /**
     * Null until the first openHome in a test, and kept so that close can end this screen's
     * lifecycle.
     */
    private ActivityController<MainActivity> main;

    /** Closing the home screen unregisters the course tab's receiver, so later broadcasts don't reach it. */
    @After
    public void close() {
        // A test that only opens the guide never sets the field, so there is nothing to tear down.
        if (main != null) {
            // Runs pause, stop and destroy in the order the system would, so the fragments'
            // teardown code runs as it does on a device.
            main.pause().stop().destroy();
        }
    }

    private MainActivity openHome() {
        // Ends any earlier home screen first, so a test that opens home twice, as the Me-tab test
        // does, never has two live MainActivity instances.
        close();
        // setup() runs create, start, resume and visible, so the tab bar and the first tab
        // fragment exist when this returns.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    private static void assertStarted(Activity from, Class<?> screen) {
        // getNextStartedActivity removes and returns the oldest recorded start, or null if none is
        // recorded, which turns into a null-versus-name mismatch below instead of a
        // NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
    }

    /** The one tab fragment that is shown; the other two are hidden or not added yet. */
    private static void assertShown(MainActivity home, Class<? extends Fragment> tab) {
        // Fragments other than the three tab classes are skipped by the instanceof test and do not
        // count.
        int shown = 0;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof KeChengFragment || fragment instanceof ZuoYeFragment || fragment instanceof MeFragment) {
                if (!fragment.isHidden()) {
                    shown++;
                    // Each visible tab must be the expected class.
                    assertSame(tab, fragment.getClass());
                }
            }
        }
        // Exactly one tab fragment may be visible: zero means nothing was shown, and two means the
        // old tab was not hidden when the new one was shown.
        assertEquals(1, shown);
    }

    @Test
    public void firstLaunchShowsThreeGuidePagesAndLaterLaunchesGoStraightHome() {
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        ViewPager pages = (ViewPager) guide.findViewById(R.id.guid_page);
        View start = guide.findViewById(R.id.start_app);
        // The pager holds three pages, indexes 0 to 2.
        assertEquals(3, pages.getAdapter().getCount());
        // The start button stays gone until the pager reaches the last page, index 2.
        assertEquals(View.GONE, start.getVisibility());
        pages.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertStarted(guide, MainActivity.class);
        assertTrue(guide.isFinishing());

        // After one completed guide, a second launch inflates no pager (findViewById returns null)
        // and goes straight on to MainActivity.
        GuidePageActivity again = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        assertNull(again.findViewById(R.id.guid_page));
        assertStarted(again, MainActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void tabBarAndMeEntriesSwitchTheMainTabs() throws Exception {
        // Logs in before building home, so the Me tab entries used below act as they do for a
        // logged-in user.
        logIn();
        MainActivity home = openHome();
        assertShown(home, KeChengFragment.class);
        assertTrue(home.findViewById(R.id.tv_tab_kecheng).isSelected());
        click(home, R.id.tv_tab_zuoye);
        assertShown(home, ZuoYeFragment.class);
        click(home, R.id.tv_tab_me);
        assertShown(home, MeFragment.class);
        assertTrue(home.findViewById(R.id.tv_tab_me).isSelected());
        // tv_zuoye sits inside the Me tab, yet it switches tabs and moves the tab-bar selection
        // along with it.
        click(home, R.id.tv_zuoye);
        assertShown(home, ZuoYeFragment.class);
        assertTrue(home.findViewById(R.id.tv_tab_zuoye).isSelected());
        click(home, R.id.tv_tab_me);
        // tv_myclass, also on the Me tab, leads back to the course tab.
        click(home, R.id.tv_myclass);
        assertShown(home, KeChengFragment.class);
    }

    @Test
    public void switchingTabsKeepsOneInstanceOfEachAndPollsOnlyWhileTheCourseTabShows() {
        MainActivity home = openHome();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Home opens on the course tab, so building it starts the service at once.
        assertEquals(GetMyWillHavaClassService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        FragmentManager fragments = home.getSupportFragmentManager();
        // The tab fragments are tagged by index: 0 course, 1 ZuoYe, 2 Me. Tags 1 and 2 are read
        // only after their first click, because those fragments are not added before then.
        Fragment course = fragments.findFragmentByTag("0");
        click(home, R.id.tv_tab_me);
        // Leaving the course tab stops the service.
        assertEquals(GetMyWillHavaClassService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        Fragment me = fragments.findFragmentByTag("2");
        click(home, R.id.tv_tab_zuoye);
        Fragment students = fragments.findFragmentByTag("1");
        click(home, R.id.tv_tab_kecheng);
        // Coming back to the course tab starts it again.
        assertEquals(GetMyWillHavaClassService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        click(home, R.id.tv_tab_me);
        click(home, R.id.tv_tab_zuoye);
        click(home, R.id.tv_tab_kecheng);
        assertShown(home, KeChengFragment.class);
        // The same objects remain after a second round of switches, which shows that switching
        // hides and shows tabs instead of replacing them.
        assertSame(course, fragments.findFragmentByTag("0"));
        assertSame(students, fragments.findFragmentByTag("1"));
        assertSame(me, fragments.findFragmentByTag("2"));
        // Counts how many entries in the manager's list are these three instances. The expected 3
        // shows that each is present once.
        int tabs = 0;
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment == course || fragment == students || fragment == me) {
                tabs++;
            }
        }
        assertEquals(3, tabs);
    }

    @Test
    public void meTabShowsStoredThenServerProfileBannerAndMenu() throws Exception {
        // Logged out: placeholder header; a login-only entry asks to log in, the others open.
        MainActivity home = openHome();
        click(home, R.id.tv_tab_me);
        // While logged out, the header shows the log-in prompt in place of a name.
        assertEquals("请先登录", text(home, R.id.tv_nickname));
        click(home, R.id.tv_my_message);
        // My-message needs a login, so it shows a toast and starts nothing.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        click(home, R.id.tv_setting);
        // Settings opens without a login.
        assertStarted(home, SettingActivity.class);

        // Logged in: the header from SP at once, then from `mine`.
        logIn();
        SPUtils stored = SPUtils.getInstance("userinfor");
        // Keeps the name that the login saved, which is the server's value, so the wait below can
        // recognise it coming back.
        final String name = stored.getString("name", "");
        String students = stored.getString("ss", "");
        // Overwrites the stored name with a marker, so the test can tell the value read from
        // storage apart from the one fetched later.
        stored.put("name", "存着的名字");
        final MainActivity home2 = openHome();
        home2.findViewById(R.id.tv_tab_me).performClick();
        // The header fills from storage at once, before any answer arrives.
        assertEquals("存着的名字", text(home2, R.id.tv_nickname));
        assertEquals(students, text(home2, R.id.tv_sy_keshi));
        // When the mine answer arrives, it replaces the marker with the server's name.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return name.equals(text(home2, R.id.tv_nickname));
            }
        });
        // The fetched count gets a unit suffix, while the stored count shown earlier had none.
        assertEquals(students + "人", text(home2, R.id.tv_sy_keshi));
        assertEquals("账号：" + PHONE, text(home2, R.id.tv_phone));

        // The banner's pages come from `mine`; a tap on the shown one opens its page.
        final ViewPager banner = (ViewPager) ((ViewGroup) home2.findViewById(R.id.banner)).getChildAt(0);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for an adapter, pages and a laid-out width. Before layout every child has
                // left 0, so the shown page could not be picked out.
                return banner.getAdapter() != null && banner.getChildCount() > 0 && banner.getWidth() > 0;
            }
        });
        for (int i = 0; i < banner.getChildCount(); i++) {
            // The pager can keep neighbour pages as children. The shown page is the one whose left
            // edge equals the pager's scroll offset, for example left 0 at scrollX 0, while the
            // next page sits at left equal to the width.
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                banner.getChildAt(i).performClick();
            }
        }
        Intent page = shadowOf(home2).getNextStartedActivity();
        assertEquals(TermActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("试听课", page.getStringExtra("title"));
        assertEquals(HttpUtil.host + "mob/index.html", page.getStringExtra("url"));

        // Once logged in, the same entry opens MyMessageActivity instead of showing a toast.
        click(home2, R.id.tv_my_message);
        assertStarted(home2, MyMessageActivity.class);
    }
}
