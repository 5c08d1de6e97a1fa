package com.fr.privilege;

import com.fr.base.core.A;
import com.fr.privilege.authority.Authority;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides a skeletal implementation of the <tt>Privilege</tt>
 * interface, to minimize the effort required to implement this interface.
 */
public abstract class AbstractPrivilege implements Privilege {
	private static final long serialVersionUID = -4406366638087696364L;

	/**
	 * Computed once when the class loads. When false, neededAuthority always returns an empty
	 * array, though authorities can still be added and counted.
	 */
	private static boolean authorityAvailable = true;

	static {
		authorityAvailable = com.fr.base.core.util.A.A
			.A(A.C())
			&& com.fr.base.core.util.A.A.f.E();
	}

	private List authorityList = null;

	/**
	 * get all needed authority for process the operation code.
	 * 
	 * @return Authority array
	 */
	public Authority[] neededAuthority() {
		// An empty array, never null, is returned both when no authority was added and when
		// authorities are unavailable.
		if (!authorityAvailable || authorityList == null) {
			return new Authority[0];
		}

		return (Authority[]) authorityList.toArray(new Authority[authorityList
			.size()]);
	}

	public void addAuthority(Authority authority) {
		if (authorityList == null) {
			// The list is created lazily on the first add; a null list means zero authorities.
			authorityList = new ArrayList(3);
		}

		authorityList.add(authority);
	}

	/**
	 * get the authorities count
	 * 
	 * @return the count of authorities
	 */
	public int getAuthorityCount() {
		return authorityList == null ? 0 : authorityList.size();
	}

	/**
	 * get the authority by index
	 * 
	 * @param index
	 *            the given index
	 * @return the authority of the index
	 */
	public Authority getAuthority(int index) {
		// An out-of-range index returns null instead of throwing.
		if (index < 0 || index >= getAuthorityCount()) {
			return null;
		}
		return (Authority) authorityList.get(index);
	}

	public void clearAuthority() {
		if (authorityList != null) {
			authorityList.clear();
		}
		authorityList = null;
	}

	public Object clone() throws CloneNotSupportedException {
		AbstractPrivilege ap = (AbstractPrivilege) super.clone();
		// The list is cleared on the copy before filling it, so the clone never shares the list
		// with this object. Each authority is cloned individually, giving a deep copy.
		ap.authorityList = null;
		int count = this.getAuthorityCount();
		for (int i = 0; i < count; i++) {
			Authority au = (Authority) this.getAuthority(i).clone();
			ap.addAuthority(au);
		}

		return ap;
	}
}
