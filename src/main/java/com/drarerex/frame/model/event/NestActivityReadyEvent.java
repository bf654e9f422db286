package com.drarerex.frame.model.event;

/**
 * Posted by the nest activity's presenter once it is attached and can take a fragment.
 */
public class NestActivityReadyEvent {
}
