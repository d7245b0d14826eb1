/*
 * Orders ServerInfo entries by group size through the wrapped ChildCountComparator. Only when that
 * returns 0 does it count how many different (profileId, hasAvailableNodes) combinations each
 * server's group in groupedServers holds. Both counts are built the same way: every member is
 * mapped to a Kotlin Pair, the pairs are collected into a set, and the set's size is taken.
 */
package app.home;

import app.instances.ServerInfo;

import kotlin.comparisons.ComparisonsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;

// Breaks ties of the group size by the number of distinct (profile, availability) pairs.
public final class DistinctCountComparator implements Comparator {
   public final ChildCountComparator countComparator;
   public final ServerListFragment tree;

   public DistinctCountComparator(ChildCountComparator countComparator, ServerListFragment tree) {
      this.countComparator = countComparator;
      this.tree = tree;
   }

   @Override
   public final int compare(Object left, Object right) {
      // The group size decides whenever it can, so the costlier distinct count is only built for
      // ties.
      int byCount = this.countComparator.compare(left, right);
      if (byCount != 0) {
         return byCount;
      } else {
         ServerInfo second = (ServerInfo) right;
         ServerListFragment owner = this.tree;
         List secondList = (List) owner.groupedServers.get(second);
         // Stays null when the left server has no group in the map.
         Integer firstCount = null;
         Integer secondCount;
         if (secondList != null) {
            Iterable items = (Iterable) secondList;
            Collection pairs = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
            Iterator iterator = items.iterator();

            while (iterator.hasNext()) {
               ServerInfo info = (ServerInfo) iterator.next();
               // Pairs compare by both parts, so two members with the same profile but different
               // availability count as two.
               pairs.add(TuplesKt.to(info.getProfileId(), Boolean.valueOf(info.getHasAvailableNodes())));
            }

            // Example: members (p1, true), (p1, true) and (p2, false) give a set of size 2.
            Set distinct = CollectionsKt.toSet((Iterable) pairs);
            if (distinct != null) {
               secondCount = distinct.size();
            } else {
               secondCount = null;
            }
         } else {
            secondCount = null;
         }

         ServerInfo first = (ServerInfo) left;
         List firstList = (List) owner.groupedServers.get(first);
         if (firstList != null) {
            Iterable items = (Iterable) firstList;
            Collection pairs = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
            Iterator iterator = items.iterator();

            while (iterator.hasNext()) {
               ServerInfo info = (ServerInfo) iterator.next();
               pairs.add(TuplesKt.to(info.getProfileId(), Boolean.valueOf(info.getHasAvailableNodes())));
            }

            Set distinct = CollectionsKt.toSet((Iterable) pairs);
            if (distinct != null) {
               firstCount = distinct.size();
            }
         }

         // Swapped arguments again put the larger distinct count first, and a server with no group
         // (null) sorts after the rest.
         return ComparisonsKt.compareValues(secondCount, firstCount);
      }
   }
}
