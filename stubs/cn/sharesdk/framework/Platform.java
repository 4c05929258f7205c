// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (a share service, not served by any registry): the share
// target named in PlatformActionListener's callbacks. Android's share chooser picks the target itself, so the
// stand-in knows none and has no members.
package cn.sharesdk.framework;

public class Platform {
}
