package com.obvifen.x3dgame;

import java.security.Permission;

import org.junit.rules.ExternalResource;

/** Turns System.exit(status) into a SecurityException "exit status" while a test runs. */
public class ExitTrap extends ExternalResource {
	@Override
	protected void before() {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
	}

	@Override
	protected void after() {
		System.setSecurityManager(null);
	}
}
