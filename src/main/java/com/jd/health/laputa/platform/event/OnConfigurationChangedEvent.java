package com.jd.health.laputa.platform.event;

/**
 * The screen size changed (fold screens).
 */
public class OnConfigurationChangedEvent {
}
