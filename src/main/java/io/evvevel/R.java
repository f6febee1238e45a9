package io.evvevel;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int bootsplash_background = 0x7f060022;
  }

  public static final class drawable {
    private drawable() {}

    public static int bootsplash_logo = 0x7f080058;

    public static int node_modules_reactnavigation_elements_lib_commonjs_assets_backicon = 0x7f0800af;

    public static int node_modules_reactnavigation_elements_lib_commonjs_assets_backiconmask = 0x7f0800b0;

    public static int node_modules_reactnavigation_elements_lib_commonjs_assets_clearicon = 0x7f0800b1;

    public static int node_modules_reactnavigation_elements_lib_commonjs_assets_closeicon = 0x7f0800b2;

    public static int node_modules_reactnavigation_elements_lib_commonjs_assets_searchicon = 0x7f0800b3;

    public static int packages_uinew_assets_icons_refreshlogodark = 0x7f0800c1;

    public static int packages_uinew_assets_icons_refreshlogolight = 0x7f0800c2;

    public static int packages_uinew_assets_icons_swiftshield = 0x7f0800c3;

    public static int packages_uinew_assets_icons_walletbsim = 0x7f0800c4;

    public static int packages_uinew_assets_icons_wallethd = 0x7f0800c5;

    public static int packages_uinew_assets_icons_walletimported = 0x7f0800c6;

    public static int packages_uinew_assets_images_backup = 0x7f0800c7;

    public static int packages_uinew_assets_images_congratulate = 0x7f0800c8;

    public static int packages_uinew_assets_images_enterweb3en = 0x7f0800c9;

    public static int packages_uinew_assets_images_enterweb3zh = 0x7f0800ca;

    public static int packages_uinew_assets_images_fingerprint = 0x7f0800cb;

    public static int packages_uinew_assets_images_fundsatrisk = 0x7f0800cc;

    public static int packages_uinew_assets_images_gas_gascustomizedark = 0x7f0800cd;

    public static int packages_uinew_assets_images_gas_gascustomizelight = 0x7f0800ce;

    public static int packages_uinew_assets_images_gas_gashigh = 0x7f0800cf;

    public static int packages_uinew_assets_images_gas_gaslow = 0x7f0800d0;

    public static int packages_uinew_assets_images_gas_gasmedium = 0x7f0800d1;

    public static int packages_uinew_assets_images_maskprivatekey = 0x7f0800d2;

    public static int packages_uinew_assets_images_maskseedphrase = 0x7f0800d3;

    public static int packages_uinew_assets_images_noneactivity = 0x7f0800d4;

    public static int packages_uinew_assets_images_nonenft = 0x7f0800d5;

    public static int packages_uinew_assets_images_nonesignature = 0x7f0800d6;

    public static int packages_uinew_assets_images_nonetoken = 0x7f0800d7;

    public static int packages_uinew_assets_images_norecord = 0x7f0800d8;

    public static int packages_uinew_assets_images_swiftshieldqrcode = 0x7f0800d9;

    public static int packages_uinew_assets_images_welcomebgdark = 0x7f0800da;

    public static int packages_uinew_assets_images_welcomeswiftshielden = 0x7f0800db;

    public static int packages_uinew_assets_images_welcomeswiftshieldzh = 0x7f0800dc;

    public static int rn_edit_text_material = 0x7f0800e1;
  }

  public static final class font {
    private font() {}

    public static int sora = 0x7f090000;

    public static int sora_bold = 0x7f090001;

    public static int sora_extrabold = 0x7f090002;

    public static int sora_extralight = 0x7f090003;

    public static int sora_light = 0x7f090004;

    public static int sora_medium = 0x7f090005;

    public static int sora_regular = 0x7f090006;

    public static int sora_semibold = 0x7f090007;

    public static int sora_thin = 0x7f090008;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 0x7f0b0034;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0f0000;

    public static int ic_launcher_round = 0x7f0f0001;
  }

  public static final class string {
    private string() {}

    public static int APP_ENV = 0x7f110000;

    public static int APP_VERSION = 0x7f110001;

    public static int PASSWORD_CRYPTO_KEY = 0x7f110004;

    public static int app_name = 0x7f110022;

    public static int build_config_package = 0x7f110026;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 0x7f12000a;

    public static int BootTheme = 0x7f120112;
  }
}
