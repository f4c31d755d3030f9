/*
 * Works out which storage permissions the running Android version needs, checks them together with
 * per-client directory access, and either requests them or routes to the permission screen.
 * getPermissionRequests feeds getRequiredPermissions, which both the legacy check and the request
 * call use, so the checked set and the requested set are the same. The full check passes only when
 * the legacy permissions are held and, from Android 10, at least one WaClient reports access.
 */
package app.util;

import android.content.Context;
import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import com.jalrivo.statussaver.R;
import com.jalrivo.statussaver.extensions.AndroidExtKt;
import com.jalrivo.statussaver.model.RequestedPermissions;
import com.jalrivo.statussaver.model.WaClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import kotlin.ranges.IntRange;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * extension methods for permission-related operations
 */
public abstract class PermissionUtils {

   public static abstract class WaClients {
      /**
       * Enum entries of WaClient, built once when WaClients is first used and scanned by
       * hasAnyClientPermissions.
       */
      public static final EnumEntries CLIENTS = EnumEntriesKt.enumEntries(WaClient.values());
   }

   /**
    * An empty list gives false without consulting clients; otherwise the first client whose
    * hasPermissions accepts the list ends the scan with true.
    */
   public static final boolean hasAnyClientPermissions(final java.util.List list) {
      if (!list.isEmpty()) {
         final boolean any = WaClients.CLIENTS.iterator().hasNext();

         if (any) {
            final Iterator iterator = WaClients.CLIENTS.iterator();

            while(iterator.hasNext()) {
               if (((WaClient)iterator.next()).hasPermissions((java.util.List)list)) {
                  return true;
               }
            }
         }
      }

      return false;
   }

   /**
    * Keeps applicable requests in declared order and concatenates their permission arrays;
    * duplicates are not removed, and if nothing applies the result is an empty array.
    */
   public static final String[] getRequiredPermissions() {
      final RequestedPermissions[] requests = getPermissionRequests();
      final ArrayList applicableRequests = new ArrayList();

      for(RequestedPermissions rp : requests) {
         if (rp.isApplicable()) {
            applicableRequests.add(rp);
         }
      }

      final Iterable list = applicableRequests;
      final Collection result = (Collection)(new ArrayList());
      final Iterator iterator = list.iterator();

      while(iterator.hasNext()) {
         Object element = iterator.next();
         final Iterable permissionList = ArraysKt.asIterable(((RequestedPermissions)element).getPermissions());
         CollectionsKt.addAll(result, permissionList);
      }

      return (String[])result.toArray(new String[0]);
   }

   /**
    * The first two cover API 1 through 29 (Q) and 1 through 32 (one below Tiramisu), so on API 28
    * both WRITE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE apply; the third is built from the
    * Tiramisu level alone rather than a range.
    */
   public static final RequestedPermissions[] getPermissionRequests() {
      return new RequestedPermissions[] {
            new RequestedPermissions(
               new IntRange(
                  1, Build.VERSION_CODES.Q
               ), new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"}
            ),
            new RequestedPermissions(
               new IntRange(
                  1, Build.VERSION_CODES.TIRAMISU - 1
               ), new String[] {"android.permission.READ_EXTERNAL_STORAGE"}
            ),
            new RequestedPermissions(
               Build.VERSION_CODES.TIRAMISU, new String[] {"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"}
            )
      };
   }

   public static final boolean hasAllStoragePermissions(final Context context) {
      // Short-circuits, so client access is not queried when legacy permissions are missing.
      return hasLegacyPermissions(context) && hasScopedStoragePermissions(context);
   }

   public static final boolean fragmentHasStoragePermissions(final Fragment fragment) {
      final Context requireContext = fragment.requireContext();
      return hasAllStoragePermissions(requireContext);
   }

   /**
    * From Android 10 on, besides the storage permissions, at least one of the
    * wa clients must also have been granted access to its directories.
    *
    * @return true if any wa client has its permissions, always true before Android 10
    */
   public static final boolean hasScopedStoragePermissions(final Context context) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
         // Clients here come from WaClientRegistry for this context, not from WaClients.CLIENTS.
         final Iterator iterator = ((Iterable) WaClientRegistry.getClients(context)).iterator();

         while(iterator.hasNext()) {
            if (((WaClient)iterator.next()).hasPermissions(context)) {
               return true;
            }
         }
         return false;
      } else {
         return true;
      }
   }

   public static final boolean hasLegacyPermissions(final Context context) {
      final String[] permissions = getRequiredPermissions();
      final boolean ret = AndroidExtKt.hasPermissions(context, Arrays.copyOf(permissions, permissions.length));

      return ret;
   }


   public static final boolean fragmentHasLegacyPermissions(final Fragment fragment) {
      final Context requireContext = fragment.requireContext();
      return hasLegacyPermissions(requireContext);
   }

   public static final void navigateToPermissions(final Fragment fragment) {
      final FragmentActivity requireActivity = fragment.requireActivity();
      // Passing true selects the stack-aware branch, which may navigate instead of requesting.
      navigateToPermissionsScreen(requireActivity, true);
   }

   /**
    * With stackBehaior set, the request dialog is shown only while the permission destination is
    * current; from any other destination, or none, the user is sent there through
    * navigateBackToHome. Without it the request goes out at once.
    */
   public static final void navigateToPermissionsScreen(final FragmentActivity appCompatActivity, final boolean stackBehaior) {

      if (stackBehaior) {
         final NavDestination currentDestination = Navigation.findNavController(appCompatActivity, R.id.content_frame).getCurrentDestination();
         
         if (currentDestination != null && currentDestination.getId() == R.id.permissionDestination) {
            requestPermissionsFromActivity(appCompatActivity);
         } else {
            navigateBackToHome(appCompatActivity);
         }
      } else {
         requestPermissionsFromActivity(appCompatActivity);
      }
   }

   public static final void navigateBackToHome(final FragmentActivity appCompatActivity) {
      // The stored granted flag is set to false before the permission destination is opened.
      ActionPreferences.setPermissionsGranted(ActionPreferences.getPreferences(appCompatActivity), false);
      Navigation.findNavController(appCompatActivity, R.id.content_frame).navigate(R.id.permissionDestination);
   }

   public static final void requestStoragePermissions(final Fragment fragment) {
      final FragmentActivity requireActivity = fragment.requireActivity();
      requestPermissionsFromActivity(requireActivity);
   }

   public static final void requestPermissionsFromActivity(final FragmentActivity appCompatActivity) {
      // Request code 100 identifies this request in the activity's permission result callback.
      appCompatActivity.requestPermissions(getRequiredPermissions(), 100);
   }

}
