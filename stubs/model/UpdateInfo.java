/* Replacement for the app-update library (OooO0Oo.OooO0OO.*, with its plain-named aliases): fetch the update config, parse it with the app's parser, filter, ask in the app's dialog, then download the package over OkHttp with progress. */
/* A parsed update, as the update callbacks get it. */
package model;

public class UpdateInfo extends OooO0Oo.OooO0OO.OooO00o.OooO00o.OooO0o0.OooO0O0_2 {
}
