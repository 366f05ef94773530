/*
 * Loads branches for the signed-in user off the main thread and reports the result back on the UI
 * thread through callback interfaces. Each call starts a worker thread that creates a
 * BranchPHPConnection and fetches the list with the user ID kept in Saves. It then posts to the
 * activity's UI thread, where either the success callback or onError runs. Looking up one branch
 * fetches the full list and filters it on the UI thread.
 */
package leon.apps.poskazadmin.Utilities.Branch;

import android.app.Activity;
import android.os.Looper;

import java.util.List;

import leon.apps.poskazadmin.Utilities.Connection.PHP.Branch.BranchPHPConnection;
import leon.apps.poskazadmin.Utilities.Saves.Saves;

public class BranchManager {

    Activity activity;
    public BranchManager(Activity activity){
        this.activity = activity;
    }

    /**
     * Only acts when called on the main thread; from any other thread it returns at once and
     * neither callback ever fires. A null list means failure, and onError gets the connection's
     * message or, when there is none, a connectivity hint.
     */
    public void getBranches(final OnGetBranches onGetBranches){
        if(Looper.myLooper() == Looper.getMainLooper()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BranchPHPConnection branchPHPConnection = new BranchPHPConnection();
                    final List<Branch> branches = branchPHPConnection.getBranches(activity, Saves.getInt(activity, Saves.KEYS.USER_ID));
                    // Read after getBranches returns, so it holds whatever message that request
                    // left, if any.
                    final String response = branchPHPConnection.response;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(branches == null) onGetBranches.onError(response == null ? "Check internet connection" : response);
                            else onGetBranches.getBranches(branches);
                        }
                    });
                }
            }).start();
        }
    }

    public void getBranchByID(final int branch_id, final OnGetBranch onGetBranch){
        if(Looper.myLooper() == Looper.getMainLooper()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BranchPHPConnection branchPHPConnection = new BranchPHPConnection();
                    final List<Branch> branches = branchPHPConnection.getBranches(activity, Saves.getInt(activity, Saves.KEYS.USER_ID));
                    final String response = branchPHPConnection.response;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(branches == null) onGetBranch.onError(response == null ? "Check internet connection" : response);
                            else {
                                boolean found = false;
                                // Scans the whole list without stopping, so getBranch runs once
                                // for every branch whose ID matches, and onError runs only when
                                // none did.
                                for(Branch b : branches){
                                    if(branch_id == b.ID){
                                        found = true;
                                        onGetBranch.getBranch(b);
                                    }
                                }
                                if(!found) onGetBranch.onError("Branch not found");
                            }
                        }
                    });
                }
            }).start();
        }
    }

    public interface OnGetBranches{
        void getBranches(List<Branch> branches);
        void onError(String message);
    }

    public interface OnGetBranch{
        void getBranch(Branch branch);
        void onError(String message);
    }
}
