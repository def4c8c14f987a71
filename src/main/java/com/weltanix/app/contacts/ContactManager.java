/*
 * Process-wide cache of call records, held as a contact list and a recent list, each with a map
 * from phone to that phone's records. refresh starts ContactLoader and RecentLoader threads, which
 * write the package fields directly and replace contactList, contactMap, recentList and recentMap
 * whole when they finish. Until then, topList and topMap hold a 20-entry preview that
 * getContactList and getTopMap serve. addRecent and deleteContacts keep the cached lists and maps
 * current, and a Handler given to setHandler receives the loaders' completion messages.
 */
package com.weltanix.app.contacts;

import android.content.Context;
import android.os.Handler;

import sqb.max.calllog.CallRecord;
import sqb.max.data.config.CallRecordStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ContactManager
{
  private static ContactManager instance = null;
  Context context;
  HashMap contactMap;
  List contactList;
  List recentList;
  HashMap recentMap;
  Handler handler;
  /**
   * Set only by ContactLoader after its full list is in place and never cleared here, so after the
   * first load the full collections are always returned.
   */
  boolean contactsLoaded = false;
  /**
   * topList gets entries from both loaders and topMap only from ContactLoader, each capped at 20
   * while the loaders run.
   */
  List topList;
  HashMap topMap;

  private ContactManager(Context paramContext)
  {
    this.contactList = null;
    this.recentList = null;
    this.topList = new ArrayList();
    this.topMap = new HashMap();
    this.contactMap = new HashMap();
    this.recentMap = new HashMap();
    this.context = paramContext;
    this.contactList = new ArrayList();
    this.recentList = new ArrayList();
  }

  /**
   * The Context from the first call is the one kept; later calls return the same instance and
   * ignore their argument.
   */
  public static ContactManager getInstance(Context paramContext)
  {
    if (instance == null)
      instance = new ContactManager(paramContext);

    return instance;
  }

  public void refresh()
  {
    // Each loader runs on its own thread, so the two run at the same time and their completion
    // messages can arrive in either order.
    loadContacts();
    loadRecent();
  }

  public void setHandler(Handler paramHandler)
  {
    this.handler = paramHandler;
  }

  /**
   * Only the first matching entry is removed from each list because the loaders keep one list
   * entry per phone; topList is left as it is.
   */
  public void deleteContacts(List paramList)
  {
    CallRecord record;
    // Each record is deleted by phone from the call log and from the store, and from the maps.
    // Then the first cached entry with that phone is removed from each list.
    for(int i=0;i<paramList.size();i++)
    {
    	record = (CallRecord)paramList.get(i);
       CallRecordStore.deleteCallLogByNumber(this.context, record.getPhone());
       CallRecordStore.deleteWhereColumns(new String[] { "phone" }, new String[] { record.getPhone() });
       contactMap.remove(record.getPhone());
       recentMap.remove(record.getPhone());
       topMap.remove(record.getPhone());
       String str1 = record.getPhone();
       CallRecord callrecord;
       String str2;
       for(int l = 0;l < contactList.size();l++)
       {
    	   callrecord = (CallRecord)contactList.get(l);
    	    
    	    if (callrecord.getPhone().equals(str1))
    	    {
    	      // Breaking right after the removal keeps the index loop from reading the shifted
    	      // list.
    	      contactList.remove(callrecord);
    	      break;
    	    }
       }
       
       str2 = record.getPhone();
       for(int l = 0;l < recentList.size();l++)
       {
    	   callrecord = (CallRecord)recentList.get(l);
    	    
    	    if (callrecord.getPhone().equals(str2))
    	    {
    	    	recentList.remove(callrecord);
    	    	break;
    	    }
       }
    }
  }

  /**
   * Moves the record to the front of recentList, dropping any earlier entry with the same phone,
   * prepends it to that phone's history in recentMap, then does the same for the contact cache;
   * for recentList [B(777), A(555)], adding C(555) gives [C, B].
   */
  public void addRecent(CallRecord paramCallRecord)
  {
    for (int j = 0; j < this.recentList.size(); j++)
      if (((CallRecord)this.recentList.get(j)).getPhone().equals(paramCallRecord.getPhone()))
      {
        this.recentList.remove(j);
        break;
      }
    this.recentList.add(0, paramCallRecord);

    if (this.recentMap.get(paramCallRecord.getPhone()) != null)
    {
      List localList = (List)this.recentMap.get(paramCallRecord.getPhone());
      localList.add(0,paramCallRecord);
    }
    else
    {
      ArrayList localArrayList = new ArrayList();
      localArrayList.add(paramCallRecord);
      this.recentMap.put(paramCallRecord.getPhone(), localArrayList);
    }

    insertContact(paramCallRecord);
  }

  // Until the full contact list is loaded, only a complete preview of 20 entries is returned
  public List getContactList()
  {
    if (this.contactsLoaded)
      return this.contactList;
    if (this.topList.size() == 20)
      return this.topList;
    return new ArrayList();
  }

  public List getRecentList()
  {
    return this.recentList;
  }
  
  /**
   * Same rule as getContactList applied to the map: contactMap once loaded, topMap only at exactly
   * 20 phones, otherwise a fresh empty map.
   */
  public HashMap getTopMap()
  {
	  if (contactsLoaded) {
	      return this.contactMap;
	  }
	  if (this.topMap.size() == 20) {
	      return this.topMap;
	  }
	  return new HashMap();
  }

  public HashMap getRecentMap()
  {
    return this.recentMap;
  }

  public void loadRecent()
  {
    new Thread(new RecentLoader(this)).start();
  }

  public void loadContacts()
  {
    new Thread(new ContactLoader(this)).start();
  }

  /**
   * Same move-to-front as addRecent, applied to contactList and contactMap; a ContactLoader that
   * finishes afterwards replaces both with the store's contents.
   */
  private void insertContact(CallRecord callRecord)
  {
	CallRecord callrecord;
	for (int j = 0; j < contactList.size(); j++) {
		callrecord = (CallRecord) contactList.get(j);
		if (callrecord.getPhone().equals(callRecord.getPhone())) {
			contactList.remove(j);
			break;
		}
	}
	this.contactList.add(0, callRecord);
	
	List listconatct;
	if (contactMap.get(callRecord.getPhone()) != null) {
		listconatct = (List) contactMap.get(callRecord.getPhone());
		listconatct.add(0,callRecord);
	} else {
		List localArrayList = new ArrayList();
		localArrayList.add(callRecord);
		contactMap.put(callRecord.getPhone(),
				localArrayList);
	}
  }
}
