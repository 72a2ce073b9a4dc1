package org.selrivo.lock;

/**
 * The type of LockManager.policy, which nothing sets or reads.
 */
public class LockPolicy {
}
