package tw.net.galtedor.v10.utils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Puts pages into an activity's container. A page started with addToBackStack is popped by back or
 * by finish; a tab page clears every page stacked above the tab first. A null manager does nothing.
 */
public class FragmentUtil {

    /** Transition value that shows the page without an open animation. */
    private static final int TRANSITION_NONE = 0;

    public static void startFragment(FragmentManager fm, Fragment fragment, int containerId, boolean addToBackStack) {
        startFragment(fm, fragment, containerId, null, addToBackStack, TRANSITION_NONE);
    }

    public static void startFragment(FragmentManager fm, Fragment fragment, int containerId, Bundle args, boolean addToBackStack) {
        startFragment(fm, fragment, containerId, args, addToBackStack, TRANSITION_NONE);
    }

    public static void startFragment(FragmentManager fm, Class<? extends Fragment> fragmentClass, int containerId, Bundle args, boolean addToBackStack) {
        startFragment(fm, fragmentClass, containerId, args, addToBackStack, TRANSITION_NONE);
    }

    public static void startFragment(FragmentManager fm, Class<? extends Fragment> fragmentClass, int containerId, Bundle args, boolean addToBackStack, int transition) {
        if (fm == null) {
            return;
        }
        startFragment(fm, newFragment(fm, fragmentClass), containerId, args, addToBackStack, transition);
    }

    /**
     * Replaces the container's page. Non-null args replace the fragment's arguments. Any transition
     * other than TRANSITION_NONE plays the standard open animation.
     */
    public static void startFragment(FragmentManager fm, Fragment fragment, int containerId, Bundle args, boolean addToBackStack, int transition) {
        if (fm == null) {
            return;
        }
        buildTransaction(fm, fragment, containerId, args, addToBackStack, transition).commit();
    }

    /**
     * Same as startFragment, but also commits after the activity state is saved.
     */
    public static void startFragmentAllowStateLoss(FragmentManager fm, Fragment fragment, int containerId, boolean addToBackStack) {
        if (fm == null) {
            return;
        }
        buildTransaction(fm, fragment, containerId, null, addToBackStack, TRANSITION_NONE).commitAllowingStateLoss();
    }

    /**
     * Pops every stacked page, then shows the tab page in the container, so back from the tab
     * leaves nothing of the previous tab behind.
     */
    public static void startTabFragment(FragmentManager fm, Fragment fragment, int containerId, Bundle args, boolean addToBackStack, int transition) {
        if (fm == null) {
            return;
        }
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        startFragment(fm, fragment, containerId, args, addToBackStack, transition);
    }

    public static void startTabFragment(FragmentManager fm, Class<? extends Fragment> fragmentClass, int containerId, Bundle args, boolean addToBackStack, int transition) {
        if (fm == null) {
            return;
        }
        startTabFragment(fm, newFragment(fm, fragmentClass), containerId, args, addToBackStack, transition);
    }

    /**
     * Closes the top page. The pop runs with the next frame.
     */
    public static void finish(FragmentManager fm) {
        finish(fm, false);
    }

    /**
     * Closes the top page; immediate pops it before returning.
     */
    public static void finish(FragmentManager fm, boolean immediate) {
        if (fm == null) {
            return;
        }
        if (immediate) {
            fm.popBackStackImmediate();
        } else {
            fm.popBackStack();
        }
    }

    private static Fragment newFragment(FragmentManager fm, Class<? extends Fragment> fragmentClass) {
        return fm.getFragmentFactory().instantiate(fragmentClass.getClassLoader(), fragmentClass.getName());
    }

    private static FragmentTransaction buildTransaction(FragmentManager fm, Fragment fragment, int containerId, Bundle args, boolean addToBackStack, int transition) {
        if (args != null) {
            fragment.setArguments(args);
        }
        FragmentTransaction transaction = fm.beginTransaction();
        if (transition != TRANSITION_NONE) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        transaction.replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        return transaction;
    }
}
