// Stand-in for the Umeng update SDK (not served by any registry): never finds an update.
package com.umeng.update;

public interface UmengDialogButtonListener {
	void onClick(int status);
}
