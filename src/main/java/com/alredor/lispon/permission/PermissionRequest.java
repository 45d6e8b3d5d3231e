/*
 * Holds the permission names and dialog texts for one request, built through Builder. The Builder
 * starts with default rationale, denial and button texts, and no setters for them are shown, so
 * only the permission list varies. build rejects a null or empty list.
 */
package com.alredor.lispon.permission;

public final class PermissionRequest {
  private String rationaleMessage;
  private String deniedMessage;
  private String closeButtonText;
  private String settingButtonText;
  private String confirmButtonText;
  private String[] permissions;

  private PermissionRequest(Builder builder) {
    this.rationaleMessage = builder.rationaleMessage;
    this.deniedMessage = builder.deniedMessage;
    this.closeButtonText = builder.closeButtonText;
    this.settingButtonText = builder.settingButtonText;
    this.confirmButtonText = builder.confirmButtonText;
    // The array is kept by reference, as given to permissions.
    this.permissions = builder.permissions;
  }

  public String getRationaleMessage() {
    return rationaleMessage;
  }

  public String getDeniedMessage() {
    return deniedMessage;
  }

  public String getCloseButtonText() {
    return closeButtonText;
  }

  public String getSettingButtonText() {
    return settingButtonText;
  }

  public String getConfirmButtonText() {
    return confirmButtonText;
  }

  public String[] getPermissions() {
    return permissions;
  }

  public static class Builder {
    /**
     * These defaults are copied into each request that build creates.
     */
    private String rationaleMessage = "アクセスするには許可が必要です";
    private String deniedMessage = "アクセス拒否したため、使用できません。設定よりアクセスを許可してください";
    private String closeButtonText = "閉じる";
    private String settingButtonText = "設定する";
    private String confirmButtonText = "OK";

    private String[] permissions;

    /**
     * Because this takes varargs, a call with no arguments stores an empty array, while passing a
     * null array leaves permissions null.
     */
    public Builder permissions(String... permissions) {
      this.permissions = permissions;
      return this;
    }

    public PermissionRequest build() {
      // For example, permissions() gives length 0 and throws here; duplicate names are not
      // checked.
      if (permissions == null || permissions.length == 0) {
        throw new IllegalArgumentException("mPermissions no found...");
      }
      return new PermissionRequest(this);
    }

  }
}
