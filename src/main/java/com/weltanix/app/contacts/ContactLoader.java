/*
 * Loads every stored call record on a background thread, normalizes each phone number, and builds
 * a list with one record per phone plus a map from each phone to all of its records. While it
 * runs, the first 20 distinct phones also go into the manager's topList and topMap, so a preview
 * exists before the load ends. At the end the sorted list and map become the manager's contactList
 * and contactMap, contactsLoaded is set, and the manager's handler, if any, gets message 33.
 * ContactManager.loadContacts creates and starts it.
 */
package com.weltanix.app.contacts;

import com.weltanix.app.util.PhoneNumberFormatter;
import com.weltanix.app.util.ItemTimeComparator;
import sqb.max.calllog.CallRecord;
import sqb.max.data.config.CallRecordStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

final class ContactLoader
  implements Runnable
{
  ContactLoader(ContactManager paramContactManager)
  {
    this.manager = paramContactManager;
  }

  final ContactManager manager;
  // Filled here and handed to the manager whole, so a list the UI holds is never changed from this
  // thread.
  final List list = new ArrayList();
  final HashMap map = new HashMap();

  @Override
  public final void run()
  {
    // Both collections are rebuilt as new ones and replace the manager's after sorting.
    List localList = CallRecordStore.getAllRecords(this.manager.context);

    if (!localList.isEmpty())
    {
      Iterator localIterator = localList.iterator();

      while (localIterator.hasNext())
      {
        CallRecord localCallRecord = (CallRecord)localIterator.next();

        if (localCallRecord == null)
          continue;

        // Normalizing before both the duplicate check and the map key makes differently written
        // forms of one number count as a single phone.
        localCallRecord.setPhone(PhoneNumberFormatter.normalizePhoneNumber(localCallRecord.getPhone()));
        // Only the first record met for a phone enters the list, and later ones reach only the
        // map; for stored A(555), B(555), C(777) the list is [A, C] and the map is {555:[A,B],
        // 777:[C]}.
        if (!contains(localCallRecord))
        {
          this.list.add(localCallRecord);
          if (this.manager.topList.size() < 20)
            this.manager.topList.add(localCallRecord);
        }

        boolean hasRecords = this.map.get(localCallRecord.getPhone()) != null;

        if (hasRecords)
        {
          List recordList = (List)this.map.get(localCallRecord.getPhone());
          recordList.add(localCallRecord);
        }
        else
        {
          ArrayList localArrayList = new ArrayList();
          localArrayList.add(localCallRecord);
          this.map.put(localCallRecord.getPhone(), localArrayList);

          // topMap receives the same list object that map holds, so records arriving later for
          // that phone show up in the preview too.
          if (this.manager.topMap.size() < 20)
        	  this.manager.topMap.put(localCallRecord.getPhone(), localArrayList);
        }
      }
    }

    // Sorting happens after topList was filled, so the preview keeps store order while contactList
    // follows ItemTimeComparator.
    Collections.sort(this.list, new ItemTimeComparator());
    this.manager.contactList = this.list;
    this.manager.contactMap = this.map;
    this.manager.contactsLoaded = true;

    if (this.manager.handler != null)
      this.manager.handler.sendEmptyMessage(33);
  }

  /**
   * Matches by phone with a linear scan of list; an empty list, a null record or a null phone
   * gives false.
   */
  final boolean contains(CallRecord paramCallRecord)
  {
    for (int i = 0; i < this.list.size(); i++)
    {
      if (paramCallRecord == null)
        continue;
      String phone = paramCallRecord.getPhone();
      if ((phone != null) && (((CallRecord)this.list.get(i)).getPhone().equals(phone)))
        return true;
    }

    return false;
  }
}
