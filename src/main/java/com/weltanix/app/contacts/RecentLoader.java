/*
 * Builds the recent-calls cache on a background thread from CallRecordStore.getStoredRecords. Each
 * record's phone is normalized, the first record per phone goes into a list, and every record goes
 * into a map keyed by phone. The list is sorted with ItemTimeComparator and, with the map,
 * replaces the manager's recentList and recentMap; the manager's handler, if set, then gets
 * message 34. Unlike ContactLoader, it adds to topList but never to topMap and does not set
 * contactsLoaded.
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

final class RecentLoader
  implements Runnable
{
  RecentLoader(ContactManager paramContactManager)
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
    List localList = CallRecordStore.getStoredRecords();

    if (!localList.isEmpty())
    {
      Iterator localIterator = localList.iterator();

      while (localIterator.hasNext())
      {
        CallRecord localCallRecord = (CallRecord)localIterator.next();

        if (localCallRecord == null)
          continue;
        // Normalizing before the duplicate check and the map key lets two spellings of one number
        // share an entry.
        localCallRecord.setPhone(PhoneNumberFormatter.normalizePhoneNumber(localCallRecord.getPhone()));

        if (!contains(localCallRecord))
        {
          this.list.add(localCallRecord);
          // This shares the 20-entry cap with ContactLoader, so when both run, topList holds
          // whichever records reach it first from either thread.
          if (this.manager.topList.size() < 20)
            this.manager.topList.add(localCallRecord);
        }

        boolean hasRecords = this.map.get(localCallRecord.getPhone()) != null;

        if (hasRecords)
        {
          List recordList = (List)this.map.get(localCallRecord.getPhone());
          // Records are appended in store order; stored A(555), B(555) give list [A] and map
          // {555:[A,B]}.
          recordList.add(localCallRecord);
        }
        else
        {
          ArrayList localArrayList = new ArrayList();
          localArrayList.add(localCallRecord);
          this.map.put(localCallRecord.getPhone(), localArrayList);
        }
      }

    }

    Collections.sort(this.list, new ItemTimeComparator());
    this.manager.recentList = this.list;
    this.manager.recentMap = this.map;

    if (this.manager.handler != null)
      this.manager.handler.sendEmptyMessage(34);
  }

  /**
   * Same phone-match test as ContactLoader.contains; it gives false for an empty list, a null
   * record or a null phone.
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
