/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk), a sign-in and billing service that cannot be had
 * here: extra init parameters; none are set here.
 */
package cn.uc.gamesdk.info;

public class ExInfo {
}
