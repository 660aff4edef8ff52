/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk), a sign-in and billing service that cannot be had
 * here: the SDK's log levels.
 */
package cn.uc.gamesdk;

public enum UCLogLevel {
	ERROR, WARN, DEBUG
}
