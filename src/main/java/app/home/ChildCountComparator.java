/*
 * Sorts ServerInfo entries for ServerListFragment by how many servers the fragment's
 * groupedServers map lists under each one. Each compare looks up both servers' lists, turns them
 * into sizes, and compares the sizes with the arguments swapped so that the bigger count sorts
 * first. A server with no entry in the map gets a null count, which Kotlin's compareValues ranks
 * below every number. Such servers therefore land after all grouped ones, even after those whose
 * list is empty.
 */
package app.home;

import app.instances.ServerInfo;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;
import java.util.List;

// Orders servers by the size of their group, larger groups first.
public final class ChildCountComparator implements Comparator {
   public final int variant;
   /**
    * Fragment whose groupedServers map is read again on every compare, so the map should not
    * change while a sort is running.
    */
   public final ServerListFragment tree;

   public ChildCountComparator(ServerListFragment tree, int variant) {
      this.variant = variant;
      this.tree = tree;
   }

   @Override
   public final int compare(Object left, Object right) {
      switch (this.variant) {
         case 0: {
            ServerInfo second = (ServerInfo) right;
            ServerListFragment owner = this.tree;
            List secondList = (List) owner.groupedServers.get(second);
            // Null rather than zero when the server has no list, which keeps ungrouped servers
            // apart from servers with an empty group.
            Integer secondCount;
            if (secondList != null) {
               secondCount = secondList.size();
            } else {
               secondCount = null;
            }

            ServerInfo first = (ServerInfo) left;
            List firstList = (List) owner.groupedServers.get(first);
            Integer firstCount;
            if (firstList != null) {
               firstCount = firstList.size();
            } else {
               firstCount = null;
            }

            // Right's count goes first to reverse the natural order: left with 3 and right with 5
            // gives compareValues(5, 3) > 0, so left sorts after right.
            return ComparisonsKt.compareValues(secondCount, firstCount);
         }
         case 1: {
            ServerInfo second = (ServerInfo) right;
            ServerListFragment owner = this.tree;
            List secondList = (List) owner.groupedServers.get(second);
            Integer secondCount;
            if (secondList != null) {
               secondCount = secondList.size();
            } else {
               secondCount = null;
            }

            ServerInfo first = (ServerInfo) left;
            List firstList = (List) owner.groupedServers.get(first);
            Integer firstCount;
            if (firstList != null) {
               firstCount = firstList.size();
            } else {
               firstCount = null;
            }

            return ComparisonsKt.compareValues(secondCount, firstCount);
         }
         default: {
            ServerInfo second = (ServerInfo) right;
            ServerListFragment owner = this.tree;
            List secondList = (List) owner.groupedServers.get(second);
            Integer secondCount;
            if (secondList != null) {
               secondCount = secondList.size();
            } else {
               secondCount = null;
            }

            ServerInfo first = (ServerInfo) left;
            List firstList = (List) owner.groupedServers.get(first);
            Integer firstCount;
            if (firstList != null) {
               firstCount = firstList.size();
            } else {
               firstCount = null;
            }

            return ComparisonsKt.compareValues(secondCount, firstCount);
         }
      }
   }
}
