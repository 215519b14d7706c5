/*
 * Immutable pair of store and user id, built only through BuildLogin because the constructor is
 * private; unset builder fields stay null in the entity.
 */
package com.talnora.sdk.entrance.entity;

/**
 * What the push service is told about a login.
 */
public class EfunPushEntity {

	private final String store;
	private final String userId;

	private EfunPushEntity(String store, String userId) {
		this.store = store;
		this.userId = userId;
	}

	public String getStore() {
		return store;
	}

	public String getUserId() {
		return userId;
	}

	public static class BuildLogin {
		private String store;
		private String userId;

		public BuildLogin setStore(String store) {
			this.store = store;
			return this;
		}

		public BuildLogin setUserId(String userId) {
			this.userId = userId;
			return this;
		}

		/**
		 * Each call makes a new entity from the builder's current values.
		 */
		public EfunPushEntity build() {
			return new EfunPushEntity(store, userId);
		}
	}
}
