package pellarel.automation.entitymanagement.Core;

import pellarel.automation.entitymanagement.Fragments.ParentFragment;

/**
 * Implemented by the hosting activity. Fragments register through SetActiveFragment, so the
 * toolbar action, scan results and back presses reach the current screen.
 */
public interface GenericBackPressInterface {
    void SetActiveFragment(ParentFragment fragment);

    /**
     * @param checkToReplace  when set, the fragment is stored only if none is active yet
     */
    void SetActiveFragment(ParentFragment fragment, boolean checkToReplace);

    /**
     * @param visibility  a View constant such as View.VISIBLE or View.GONE
     */
    void SetPositiveAction(String actionText, int visibility);
}
