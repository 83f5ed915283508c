/*
 * Builds and sends client-to-server messages, one method per message kind. Each method makes a
 * Packet tagged with a one-byte opcode, writes its fields through packet.output() in a fixed
 * order, hands it to the shared connection, and most then release it. The single instance from
 * getInstance holds that connection, which must be set before any send. Opcodes 24, 50, 52 and 66
 * each carry more than one message shape, told apart by their leading bytes. Failures while
 * writing are caught inside the method and not rethrown, so a caller gets no sign that a message
 * was not sent.
 */
package unnamed;

import code.main.GameMidlet;

import java.io.IOException;

public final class SessionSender {
   
   /**
    * Used by every send method and must be assigned before the first send. If it is null, the
    * resulting NullPointerException is swallowed by methods that catch Exception, but escapes from
    * methods that catch only IOException or call send outside a try.
    */
   public Connection connection;
   private static SessionSender instance;
   
   /**
    * Creates the instance on the first call and returns that same object afterwards, so the
    * connection assigned on it is the one every caller sends through.
    */
   public static SessionSender getInstance() {
      if (instance == null) {
         instance = new SessionSender();
      }
      return instance;
   }
   
   /**
    * Only wraps the Packet constructor. Opcodes are signed bytes, which is why several call sites
    * pass negative values.
    */
   private static Packet newPacket(byte opcode) {
      return new Packet(opcode);
   }
   
   public final void sendItemMove(int source, int itemId) {
      // Wire layout: a zero byte, then the item id as a short.
      Packet packet = newPacket((byte)100);
      
      try {
         packet.output().writeByte(0);
         packet.output().writeShort(itemId);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendTradeOffer(int fromId, int fromType, int fromCount, int toType, int toCount) {
      // Fields go out in a different order from the parameters: fromType short, fromCount byte,
      // fromId short, toType byte, toCount short.
      Packet packet = newPacket((byte)24);
      
      try {
         packet.output().writeShort(fromType);
         packet.output().writeByte(fromCount);
         packet.output().writeShort(fromId);
         packet.output().writeByte(toType);
         packet.output().writeShort(toCount);
         this.connection.send(packet);
         packet.release();
      } catch (IOException e) {
      }
   }
   
   public final void sendSetupRequest() {
      // Same opcode and five-field layout as sendTradeOffer, filled with the fixed values 0, 127,
      // 0, 0 and 1.
      Packet packet = newPacket((byte)24);
      
      try {
         packet.output().writeShort(0);
         packet.output().writeByte(127);
         packet.output().writeShort(0);
         packet.output().writeByte(0);
         packet.output().writeShort(1);
         this.connection.send(packet);
         packet.release();
      } catch (IOException e) {
      }
   }
   
   public final void sendSelectSlot(short slot) {
      // Layout: a zero byte, then the slot as a short.
      Packet packet = newPacket((byte)29);
      
      try {
         packet.output().writeByte(0);
         packet.output().writeShort(slot);
         this.connection.send(packet);
         packet.release();
      } catch (IOException e) {
      }
   }
   
   public final void sendUseItem(int slotIndex, byte location) {
      // Opcode 50 is shared with sendComplexAction; here the body is just the location byte
      // followed by a short slot index.
      Packet packet = newPacket((byte)50);
      
      try {
         packet.output().writeByte(location);
         packet.output().writeShort(slotIndex);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendTargetChange(byte targetType, short targetId) {
      Packet packet = newPacket((byte)28);
      
      try {
         packet.output().writeByte(targetType);
         packet.output().writeShort(targetId);
         this.connection.send(packet);
         packet.release();
      } catch (IOException e) {
      }
   }
   
   public final void sendCancelAction(int action, int x, int y) {
      Packet packet = newPacket((byte)52);
      
      try {
         // The action, x and y arguments are ignored; this always sends mode 3 with zero fields on
         // opcode 52, the opcode sendMoveUnit uses.
         packet.output().writeByte(3);
         packet.output().writeByte(0);
         packet.output().writeShort(0);
      } catch (Exception e) {
      }
      
      // send sits outside the try, so the packet goes out even if a write throws, carrying
      // whatever bytes were written before the failure.
      this.connection.send(packet);
      packet.release();
   }
   
   public final void sendMoveUnit(int mode, int targetX, int targetY) {
      // Body is the mode byte followed by target x and y as shorts.
      Packet packet = newPacket((byte)52);
      
      try {
         packet.output().writeByte(mode);
         packet.output().writeShort(targetX);
         packet.output().writeShort(targetY);
      } catch (Exception e) {
      }
      
      this.connection.send(packet);
      packet.release();
   }
   
   public final void sendChatMessage(String message) {
      Packet packet = newPacket((byte)27);
      
      try {
         packet.output().writeUTF(message);
         this.connection.send(packet);
         packet.release();
      } catch (IOException e) {
      }
   }
   
   public final void sendEquip(short slot) {
      try {
         Packet packet;
         (packet = newPacket((byte)18)).output().writeShort(slot);
         this.connection.send(packet);
         packet.release();
      } catch (IOException e) {
      }
   }
   
   public final void sendLookupPlayer(String name) {
      Packet packet = newPacket((byte)-18);
      
      try {
         packet.output().writeUTF(name);
      } catch (IOException e) {
      }
      
      this.connection.send(packet);
   }
   
   public final void sendLogin(String username, String password) {
      Packet packet = newPacket((byte)-5);
      
      try {
         packet.output().writeUTF(username);
         packet.output().writeUTF(password);
      } catch (IOException e) {
      }
      
      // Both strings are written back to back; because sending happens outside the try, a failed
      // write still sends the opcode with a partial body.
      this.connection.send(packet);
   }
   
   public final void sendRefresh() {
      // No body: the opcode alone is the message. sendCancelTrade follows the same pattern under
      // opcode 12.
      Packet packet = newPacket((byte)31);
      this.connection.send(packet);
      packet.release();
   }
   
   public final void sendTarget(int targetId) {
      Packet packet = newPacket((byte)23);
      
      try {
         packet.output().writeShort(targetId);
         this.connection.send(packet);
         packet.release();
      } catch (IOException e) {
      }
   }
   
   public final void sendRemoveItem(short itemId) {
      Packet packet = newPacket((byte)-22);
      
      try {
         packet.output().writeShort(itemId);
      } catch (IOException e) {
      }
      
      this.connection.send(packet);
   }
   
   public final void sendRegister(String username, String password, String email) {
      // Field order: username, password, email, the client type byte, the version, platform and
      // device strings, then a trailing zero byte.
      Packet packet = newPacket((byte)1);
      try {
         packet.output().writeUTF(username);
         packet.output().writeUTF(password);
         packet.output().writeUTF(email);
         packet.output().writeByte(Graphics.clientType);
         GameMidlet.clientVersion.trim();
         packet.output().writeUTF(GameMidlet.clientVersion);
         packet.output().writeUTF(GameMidlet.clientPlatform);
         packet.output().writeUTF(GameMidlet.clientDevice);
         packet.output().writeByte(0);
         this.connection.send(packet);
         packet.release();
         // Reached only after a successful send. If any write throws, the stack trace is printed
         // and onRequestSent is not called.
         BattleScreen.player.onRequestSent();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }
   
   public final void sendSave() {
      // Body is only the client type byte, and the packet is sent even if that write fails.
      Packet packet = newPacket((byte)-1);
      
      try {
         packet.output().writeByte(Graphics.clientType);
      } catch (Exception e) {
      }
      
      this.connection.send(packet);
      packet.release();
   }
   
   public final void sendCancelTrade() {
      Packet packet = newPacket((byte)12);
      this.connection.send(packet);
      packet.release();
   }
   
   public final void sendRename(int slot, String name) {
      try {
         Packet packet;
         (packet = newPacket((byte)13)).output().writeByte(slot);
         packet.output().writeUTF(name);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendCoordinates(short x, short y) {
      // A (0, 0) pair is treated as no position and nothing is sent. Any other pair, including (0,
      // 5), is written as two shorts.
      if (x == 0 && y == 0) {
         return;
      }
      
      Packet packet = newPacket((byte)4);
      
      try {
         packet.output().writeShort(x);
         packet.output().writeShort(y);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendAttack(short targetId) {
      Packet packet = newPacket((byte)7);
      
      try {
         packet.output().writeShort(targetId);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendRequestInfo(int entityId) {
      // Only sends while NetworkState reports a connection; otherwise the call does nothing.
      // Calling the constructor directly gives the same packet that newPacket would.
      if (NetworkState.getInstance().isConnected()) {
         Packet packet = new Packet((byte)-52);
         try {
             packet.output().writeShort(entityId);
             this.connection.send(packet);
         } catch (Exception ex) {
             ex.printStackTrace();
         }
     }
   }
   
   public final void sendAccept(int targetId) {
      Packet packet = newPacket((byte)5);
      
      try {
         packet.output().writeShort(targetId);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendSelectionList(ObjectList units, int unitType, int playerId) {
      // Layout: unit count byte, unitType byte, one short id per unit in list order, then the
      // playerId byte. Every element must be a GameObject; a failed cast is caught and nothing is
      // sent.
      Packet packet = newPacket((byte)6);
      
      try {
         packet.output().writeByte(units.size());
         packet.output().writeByte(unitType);
         
         for (int i = 0; i < units.size(); i++) {
            GameObject unit = (GameObject)units.get(i);
            packet.output().writeShort(unit.id);
         }
         
         packet.output().writeByte(playerId);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendGroupSelection(ObjectList units, int unitType, int playerId) {
      // Same layout as sendSelectionList, under opcode 9 instead of 6.
      Packet packet = newPacket((byte)9);
      
      try {
         packet.output().writeByte(units.size());
         packet.output().writeByte(unitType);
         
         for (int i = 0; i < units.size(); i++) {
            GameObject unit = (GameObject)units.get(i);
            packet.output().writeShort(unit.id);
         }
         
         packet.output().writeByte(playerId);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendBuyItem(short itemId, byte quantity, byte merchantType) {
      // Body is item id short, quantity byte, merchant type byte. sendSellItem uses the same
      // layout under opcode -32.
      Packet packet = newPacket((byte)-30);
      
      try {
         packet.output().writeShort(itemId);
         packet.output().writeByte(quantity);
         packet.output().writeByte(merchantType);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendSellItem(short itemId, byte quantity, byte merchantType) {
      Packet packet = newPacket((byte)-32);
      
      try {
         packet.output().writeShort(itemId);
         packet.output().writeByte(quantity);
         packet.output().writeByte(merchantType);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendWhisper(String text) {
      Packet packet = newPacket((byte)71);
      
      try {
         packet.output().writeUTF(text);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendOptions(short x, short y, String[] options) {
      // The count is cast to a byte before it is written and used as the loop bound, so only the
      // low 8 bits of the length matter. For example, 300 options give (byte)300 = 44, so only the
      // first 44 strings go out; 200 give -56 and none are written.
      Packet packet = newPacket((byte)-31);
      
      try {
         packet.output().writeShort(x);
         packet.output().writeShort(y);
         byte count = (byte)options.length;
         packet.output().writeByte(count);
         
         for (int i = 0; i < count; i++) {
            packet.output().writeUTF(options[i]);
         }
         
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendSkill(int skillId) {
      Packet packet = newPacket((byte)89);
      
      try {
         packet.output().writeByte(skillId);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendPassword(String oldPassword, String newPassword) {
      Packet packet = newPacket((byte)-73);
      
      try {
         packet.output().writeUTF(oldPassword);
         packet.output().writeUTF(newPassword);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendPlaceItem(int slotIndex, int quantity, int targetSlot) {
      // Slot index and quantity go out as bytes, the target slot as a short.
      Packet packet = newPacket((byte)-72);
      
      try {
         packet.output().writeByte(slotIndex);
         packet.output().writeByte(quantity);
         packet.output().writeShort(targetSlot);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendMessage(byte type, String text) {
      Packet packet = newPacket((byte)101);
      
      try {
         packet.output().writeByte(type);
         packet.output().writeUTF(text);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendMode(byte mode) {
      Packet packet = newPacket((byte)49);
      
      try {
         packet.output().writeByte(mode);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendComplexAction(byte subMode, String title, byte action, short selectedIndex) {
      // Shares opcode 50 with sendUseItem; this body starts with subMode, then the title string,
      // the action byte and the selected index as a short.
      Packet packet = newPacket((byte)50);
      
      try {
         packet.output().writeByte(subMode);
         packet.output().writeUTF(title);
         packet.output().writeByte(action);
         packet.output().writeShort(selectedIndex);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendHeartbeat() {
      try {
         // Empty body, like sendRefresh. The whole call is inside the try, so any failure,
         // including a null connection, is dropped.
         Packet packet = newPacket((byte)-56);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendQuestChoice(byte choice, short questId, short rewardId, String answer) {
      // The choice byte decides the rest. 0 sends nothing more, 1 and 3 add questId, 2 adds
      // rewardId and then the answer string, and any other value also sends the byte alone.
      try {
         Packet packet;
         (packet = newPacket((byte)48)).output().writeByte(choice);
         
         if (choice != 0) {
            if (choice == 1) {
               packet.output().writeShort(questId);
            } else if (choice == 2) {
               packet.output().writeShort(rewardId);
               packet.output().writeUTF(answer);
            } else if (choice == 3) {
               packet.output().writeShort(questId);
            }
         }
         
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendSubtype(byte subtype, short value) {
      try {
         Packet packet;
         (packet = newPacket((byte)54)).output().write(subtype);
         packet.output().writeShort(value);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendBid(int type, int amount) {
      // Type as a byte, then the amount as a short.
      Packet packet = newPacket((byte)60);
      
      try {
         packet.output().writeByte(type);
         packet.output().writeShort(amount);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendItemList(int listType, ObjectList items) {
      // Body is a zero byte, then the list size, then the actionId of each entry; null entries are
      // skipped.
      Packet packet = newPacket((byte)-59);
      
      try {
         packet.output().writeByte(0);
         packet.output().writeByte(items.size());
         
         for (int i = 0; i < items.size(); i++) {
            ActionData action;
            if ((action = (ActionData)items.get(i)) != null) {
               packet.output().writeByte(action.actionId);
            }
         }
         
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendToggle(byte state) {
      Packet packet = newPacket((byte)-74);
      
      try {
         packet.output().writeByte(state);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendBroadcast(int channel) {
      Packet packet = newPacket((byte)-125);
      
      try {
         packet.output().writeByte(channel);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendValue(int value) {
      // The only sender here that writes a full int.
      Packet packet = newPacket((byte)63);
      
      try {
         packet.output().writeInt(value);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendMulti(byte mode, byte option, ObjectList characters) {
      // The count is cast to a byte, as in sendOptions. Each non-null entry adds its id as a
      // short; entries must be Character objects, or the cast throws and nothing is sent.
      Packet packet = newPacket((byte)67);
      
      try {
         packet.output().writeByte(mode);
         packet.output().writeByte(option);
         byte count = (byte)characters.size();
         packet.output().writeByte(count);
         
         for (int i = 0; i < count; i++) {
            GameObject character;
            if ((character = (Character)characters.get(i)) != null) {
               packet.output().writeShort(character.id);
            }
         }
         
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendFlag(byte flag, short value) {
      // Opcode 66 carries three shapes, told apart by the first byte. This one writes 1 then the
      // value, sendNamedValue writes 2 then value and name, and sendPair writes its first argument
      // then its second.
      Packet packet = newPacket((byte)66);
      
      try {
         packet.output().writeByte(1);
         packet.output().writeShort(value);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendNamedValue(byte type, String name, short value) {
      Packet packet = newPacket((byte)66);
      
      try {
         packet.output().writeByte(2);
         // The value comes before the name on the wire.
         packet.output().writeShort(value);
         packet.output().writeUTF(name);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendPair(byte second, int first) {
      Packet packet = newPacket((byte)66);
      
      try {
         // The leading byte is chosen by the caller here, so passing 1 or 2 as first gives a
         // packet that starts like sendFlag's or sendNamedValue's.
         packet.output().writeByte(first);
         packet.output().writeByte(second);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendChoice(byte choice) {
      Packet packet = newPacket((byte)40);
      
      try {
         packet.output().writeByte(choice);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendSlotChoice(short targetId, byte slot, byte index) {
      // Target id as a short, then the slot and index bytes.
      Packet packet = newPacket((byte)41);
      
      try {
         packet.output().writeShort(targetId);
         packet.output().writeByte(slot);
         packet.output().writeByte(index);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendPartyAction(byte action, short memberIndex, short partyId, String name) {
      // Action byte, member index and party id as shorts, then the name string.
      Packet packet = newPacket((byte)42);
      
      try {
         packet.output().writeByte(action);
         packet.output().writeShort(memberIndex);
         packet.output().writeShort(partyId);
         packet.output().writeUTF(name);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendChoiceCommand(byte choice, int command) {
      Packet packet = newPacket((byte)43);
      
      try {
         packet.output().writeByte(choice);
         packet.output().writeByte(command);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendNameAction(byte action, String name) {
      Packet packet = newPacket((byte)44);
      
      try {
         packet.output().writeByte(action);
         packet.output().writeUTF(name);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendDataRequest(short id) {
      // Single short id. sendImageRequest has the same shape under opcode 46.
      Packet packet = newPacket((byte)45);
      
      try {
         packet.output().writeShort(id);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendImageRequest(short id) {
      Packet packet = newPacket((byte)46);
      
      try {
         packet.output().writeShort(id);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }
   
   public final void sendInventory() {
      // Sends the length of GameData.resources followed by one byte per entry: -1 for an empty
      // slot, otherwise that entry's resourceId. For [r(4), null, r(7)] the body is 3, 4, -1, 7.
      Packet packet = newPacket((byte)3);
      
      try {
         int n = GameData.resources.length;
         packet.output().writeByte(n);
         
         for (int i = 0; i < n; i++) {
            Resource resource;
            if ((resource = GameData.resources[i]) == null) {
               packet.output().writeByte(-1);
            } else {
               packet.output().writeByte(resource.resourceId);
            }
         }
         
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }


}
