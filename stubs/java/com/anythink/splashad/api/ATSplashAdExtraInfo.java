// Stand-in for the AnyThink (TopOn) SDK's ATSplashAdExtraInfo: what a splash dismiss carries besides
// the ad info; the callers read nothing of it.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
