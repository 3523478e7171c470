/*
 * Inflates fragment_google_backup and resolves each view by id once, in the private constructor.
 * Callers then reach the two status panels, the four action buttons, the text views and the
 * three-way radio group through final fields instead of repeated findViewById calls. inflate is
 * the only way to build it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evlera.billcalculator3.R;

/**
 * Views of the Google Drive backup screen (layout fragment_google_backup).
 */
public final class GoogleBackupBinding {
    public final View root;
    public final View backupFailLayout;
    public final View backupSuccessLayout;
    public final Button backupSignInBtn;
    public final Button backupLogoutBtn;
    public final Button backupUploadBtn;
    public final Button backupDownloadBtn;
    public final TextView backupAccountText;
    public final RadioGroup radiogroupTime;
    public final RadioButton periodicDailyToggle;
    public final RadioButton periodicWeeklyToggle;
    public final RadioButton periodicOffToggle;
    public final TextView dateText;
    public final TextView sizeText;
    public final TextView errorText;

    /**
     * Every lookup starts from root; an id missing from the inflated layout leaves that field
     * null.
     */
    private GoogleBackupBinding(View root) {
        this.root = root;
        this.backupFailLayout = root.findViewById(R.id.backup_fail_layout);
        this.backupSuccessLayout = root.findViewById(R.id.backup_success_layout);
        this.backupSignInBtn = root.findViewById(R.id.backup_sign_in_btn);
        this.backupLogoutBtn = root.findViewById(R.id.backup_logout_btn);
        this.backupUploadBtn = root.findViewById(R.id.backup_upload_btn);
        this.backupDownloadBtn = root.findViewById(R.id.backup_download_btn);
        this.backupAccountText = root.findViewById(R.id.backup_account_text);
        this.radiogroupTime = root.findViewById(R.id.radiogroup_time);
        this.periodicDailyToggle = root.findViewById(R.id.periodic_daily_toggle);
        this.periodicWeeklyToggle = root.findViewById(R.id.periodic_weekly_toggle);
        this.periodicOffToggle = root.findViewById(R.id.periodic_off_toggle);
        // These three fields drop the backup_ prefix their ids carry, for example dateText for
        // backup_date_text.
        this.dateText = root.findViewById(R.id.backup_date_text);
        this.sizeText = root.findViewById(R.id.backup_size_text);
        this.errorText = root.findViewById(R.id.backup_error_text);
    }

    /**
     * attachToParent goes straight to LayoutInflater.inflate, and the view that call returns
     * becomes root.
     */
    public static GoogleBackupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new GoogleBackupBinding(inflater.inflate(R.layout.fragment_google_backup, parent, attachToParent));
    }
}
