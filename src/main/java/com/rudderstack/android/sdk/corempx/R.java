package com.rudderstack.android.sdk.corempx;

public final class R {
  private R() {}

  /** bool. */
  public static final class bool {
    private bool() {}

    public static final int enable_system_alarm_service_default = 2131034115;
    public static final int enable_system_foreground_service_default = 2131034116;
    public static final int enable_system_job_service_default = 2131034117;
    public static final int workmanager_test_configuration = 2131034122;
  }

  /** string. */
  public static final class string {
    private string() {}

    public static final int androidx_startup = 2132017186;
    public static final int app_name = 2132017187;
  }
}
