/*
 * Pairs a process name with a time, both fixed at construction.
 */
package org.selrivo.lock;

/**
 * A process that runs the lock service, with the time its service was last active.
 */
class RunningProcess {
	final String process;
	final long lastActiveTime;

	RunningProcess(String process, long lastActiveTime) {
		this.process = process;
		this.lastActiveTime = lastActiveTime;
	}
}
