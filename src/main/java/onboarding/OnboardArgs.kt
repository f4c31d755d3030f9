/*
 * Carries one boolean out of a navigation bundle into the permission screen.
 */
package onboarding

import android.os.Bundle
import androidx.navigation.NavArgs

/** The permission screen's argument: whether it is shown as part of onboarding. */
class OnboardArgs(val onboarding: Boolean) : NavArgs {
    companion object {
        /**
         * A bundle without the key gives false, since Bundle.getBoolean defaults to false.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): OnboardArgs = OnboardArgs(bundle.getBoolean("onboarding"))
    }
}
