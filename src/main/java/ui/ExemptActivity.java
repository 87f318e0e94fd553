package ui;

/**
 * Marks an activity that coming back to the app on does not start the resume splash.
 */
public interface ExemptActivity {
}
