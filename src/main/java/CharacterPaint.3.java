/**
 * Picks the body sprite for a character and sets its head/body offsets for the mount it rides.
 */
public final class CharacterPaint {

    // Offsets depend on the mount in slot 4 (template ids 443, 523, 485, 524).
    static int bodyImageId(Char character) {
        // Returns a body sprite id and, as a side effect, overwrites character.dyHead and
        // character.dxBody. Both offsets are zeroed first because none of the mount if-chains
        // below ends in an else. With a slot-4 template id other than 443, 523, 485 or 524 they
        // are never assigned, and without this reset they would keep whatever an earlier call left
        // on the same character. Example: body 5, statusMe 3, mount id 100 gives dyHead 0 and
        // dxBody 0, and still returns the body 5 sprite. Every path reads
        // arrItemMounts[4].template.id. The array therefore needs at least five entries, and slot
        // 4 and its template must be non-null, or this throws ArrayIndexOutOfBoundsException or
        // NullPointerException.
        character.dyHead = 0;
        character.dxBody = 0;
        // statusMe 3 is tested before isMoto, so this table is used whatever isMoto holds. Every
        // case of the switch returns, so control never goes on to the isMoto test.
        if (character.statusMe == 3) {
            // The case is picked by body id alone. Body ids not listed, including zero and
            // negative ids, take the default case. Each case sets the offsets for the mount and
            // returns, so no case falls through into the next.
            switch (character.body) {
                case 1:
                    // The four mount ids are distinct, so at most one branch of each chain runs
                    // and the order of the tests does not change the result. Ids 443 and 523
                    // receive identical final offsets in every case of all three tables. Editing
                    // one without the other is what would make those two mounts draw apart.
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 3;
                        character.dxBody = -3;
                        character.dyHead = 4;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 3;
                        character.dxBody = -3;
                        character.dyHead = 4;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -8;
                        character.dxBody = -6;
                    }
                    // Worked example: body 1, statusMe 3, mount 443 ends with dyHead 4 and dxBody
                    // -4 and returns GarmentAssets.imageId(character, 2, 1, 9, 13). The default
                    // case makes this same call, so unlisted bodies get body 1's sprite in this
                    // table.
                    return GarmentAssets.imageId(character, 2, character.body, 9, 13);
                // Body 3 ends with the same offsets as body 1 for every mount: 4/-4 for 443 and
                // 523, -1/-4 for 485, -8/-6 for 524. Only the last imageId argument differs, 45
                // instead of 13.
                case 3:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 4;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 4;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -8;
                        character.dxBody = -6;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 9, 45);
                // Bodies 5, 7, 10, 18, 20 and 22 share one set of offsets in this table: 4/-3 for
                // 443 and 523, -1/-4 for 485, -9/-7 for 524. Only the returned sprite differs
                // between them.
                case 5:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 4;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 4;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -9;
                        character.dxBody = -7;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 9, 73);
                case 7:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 4;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 4;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -9;
                        character.dxBody = -7;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 9, 101);
                // Body 10 returns a fixed id without calling GarmentAssets.imageId, so its sprite
                // is the same for every character that reaches this case. The same holds in this
                // table for bodies 34, 94, 157, 173, 180, 183, 186, 189, 197, 199 and 206.
                case 10:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 4;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 4;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -9;
                        character.dxBody = -7;
                    }
                    return 137;
                case 18:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 4;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 4;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -9;
                        character.dxBody = -7;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 9, 365);
                case 20:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 4;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 4;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -9;
                        character.dxBody = -7;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 9, 391);
                case 22:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 4;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 4;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -9;
                        character.dxBody = -7;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 9, 417);
                // Bodies 29 and 32 share 1/-3 for 443 and 523, -3/-3 for 485 and -11/-6 for 524.
                // With 485 the body shift equals the one for 443 and 523, which is not the case
                // for most bodies here.
                case 29:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 1;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 1;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -3;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -11;
                        character.dxBody = -6;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 9, 472);
                case 32:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 1;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 1;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -3;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -11;
                        character.dxBody = -6;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 9, 506);
                // Bodies 34, 36, 38 and 42 share 3/-3 for 443 and 523, -1/-4 for 485 and -8/-7 for
                // 524. Body 34 returns a fixed id; the other three go through imageId.
                case 34:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 3;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 3;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -8;
                        character.dxBody = -7;
                    }
                    return 531;
                case 36:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 3;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 3;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -8;
                        character.dxBody = -7;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 9, 559);
                case 38:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 3;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 3;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -8;
                        character.dxBody = -7;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 9, 798);
                case 42:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 3;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 3;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -8;
                        character.dxBody = -7;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 9, 970);
                // Body 94 leaves dyHead at 0 for 443 and 523, and mount 524 gives -12/-7.
                case 94:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -4;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -12;
                        character.dxBody = -7;
                    }
                    return 1142;
                // Body 141 pairs dyHead 3 with dxBody -4 for 443 and 523, a combination no other
                // body in this table uses.
                case 141:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 3;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 3;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -9;
                        character.dxBody = -7;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 9, 1348);
                // Body 154 stands apart in three ways. It passes 14 as the fourth imageId argument
                // where every other call in this table passes 9. It is the only case that leaves
                // dxBody at 0 for three of the mounts. Mount 524 gives it the largest head shift
                // in the table, dyHead -15.
                case 154:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = -3;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = -3;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -8;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -15;
                        character.dxBody = -3;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 14, 1487);
                // Body 156 matches bodies 29 and 32 for 443 and 523 (1/-3), but not for 485
                // (-4/-3) or 524 (-10/-7).
                case 156:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 1;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 1;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -4;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -10;
                        character.dxBody = -7;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 9, 1507);
                // Bodies 157, 173, 180 and 183 share 4/-4 for 443 and 523, -1/-4 for 485 and -8/-7
                // for 524, and each returns its own fixed id.
                case 157:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 4;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 4;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -8;
                        character.dxBody = -7;
                    }
                    return 1812;
                case 173:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 4;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 4;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -8;
                        character.dxBody = -7;
                    }
                    return 1838;
                case 180:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 4;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 4;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -8;
                        character.dxBody = -7;
                    }
                    return 1959;
                case 183:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 4;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 4;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -8;
                        character.dxBody = -7;
                    }
                    return 1987;
                // Bodies 186 and 189 share -3/-2, -6/-2 and -14/-5, so their dyHead is negative
                // even for 443 and 523.
                case 186:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = -3;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = -3;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -6;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -14;
                        character.dxBody = -5;
                    }
                    return 2117;
                case 189:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = -3;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = -3;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -6;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -14;
                        character.dxBody = -5;
                    }
                    return 2144;
                // Bodies 197, 199 and 206 share -1/-4 for 443 and 523, -5/-4 for 485 and -10/-6
                // for 524.
                case 197:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -5;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -10;
                        character.dxBody = -6;
                    }
                    return 2342;
                case 199:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -5;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -10;
                        character.dxBody = -6;
                    }
                    return 2373;
                case 206:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -5;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -10;
                        character.dxBody = -6;
                    }
                    return 2459;
                // Any body id not listed ends here. It makes the same imageId call as body 1 but
                // keeps its own offsets: 3/-3, 0/-4 and -7/-6, against body 1's 4/-4, -1/-4 and
                // -8/-6. Adding a body id as its own case can therefore change its offsets even
                // when its sprite stays the same.
                default:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 3;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 3;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = 0;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -7;
                        character.dxBody = -6;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 9, 13);
            }
        }
        // Reached only when statusMe is not 3. With isMoto false this table applies; with isMoto
        // true control skips to the last switch. The offsets here are smaller than in the other
        // two tables: mount 524 gives dyHead between -3 and -9 here, against -7 to -15 there.
        // Every case returns.
        if (!character.isMoto) {
            switch (character.body) {
                // Worked example: body 1, statusMe 0, isMoto false, mount 524 ends with dyHead -5
                // and dxBody -2 and returns GarmentAssets.imageId(character, 2, 1, 5, 9).
                case 1:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 2;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 2;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        // These are the same values as the reset at the top, so with mount 485
                        // body 1 ends exactly as if no listed mount had matched.
                        character.dyHead = 0;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -5;
                        character.dxBody = -2;
                    }
                    // The fourth imageId argument is 5 in this table, except body 141, which
                    // passes 4. The last argument also differs from the other tables for the same
                    // body: 9 here against 13 there for body 1.
                    return GarmentAssets.imageId(character, 2, character.body, 5, 9);
                case 3:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -5;
                        character.dxBody = -3;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 5, 41);
                // Bodies 5, 7, 10, 18, 20 and 22 share 0/-2 for 443 and 523, -1/-1 for 485 and
                // -6/-2 for 524 in this table.
                case 5:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -6;
                        character.dxBody = -2;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 5, 70);
                case 7:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -6;
                        character.dxBody = -2;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 5, 97);
                case 10:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -6;
                        character.dxBody = -2;
                    }
                    return 133;
                case 18:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -6;
                        character.dxBody = -2;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 5, 369);
                case 20:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -6;
                        character.dxBody = -2;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 5, 395);
                case 22:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -6;
                        character.dxBody = -2;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 5, 421);
                // Bodies 29, 32, 34, 36, 38, 42 and 94 all use 0/-2 for 443 and 523 and 0/-1 for
                // 485. For 524, bodies 29 and 32 give -6/-2 and the rest give -5/-2.
                case 29:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -6;
                        character.dxBody = -2;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 5, 468);
                case 32:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -6;
                        character.dxBody = -2;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 5, 502);
                case 34:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -5;
                        character.dxBody = -2;
                    }
                    return 540;
                case 36:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -5;
                        character.dxBody = -2;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 5, 555);
                case 38:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -5;
                        character.dxBody = -2;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 5, 794);
                case 42:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -5;
                        character.dxBody = -2;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 5, 966);
                case 94:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -5;
                        character.dxBody = -2;
                    }
                    return 1139;
                // Body 141 is the only case in this table that passes 4 as the fourth imageId
                // argument. Its 443 and 523 offsets (-2/-1) give a negative dyHead where the
                // neighbouring bodies use 0.
                case 141:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = -2;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = -2;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -3;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -7;
                        character.dxBody = -1;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 4, 1343);
                // With 443 or 523, body 154 ends with both offsets at 0, the same as the reset.
                // Mount 485 gives dxBody 1. Together with body 156 below, these are the only
                // positive dxBody values in the method.
                case 154:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = 0;
                        character.dxBody = 1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -3;
                        character.dxBody = -1;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 5, 1479);
                // Body 156 gives dyHead 3 for 443 and 523, the largest dyHead in this table, and
                // dxBody 2 for 485.
                case 156:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 3;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 3;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = 0;
                        character.dxBody = 2;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -3;
                        character.dxBody = 0;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 5, 1502);
                // Bodies 157, 173, 180 and 183 share 0/-1 for 443 and 523, -1/-1 for 485 and -6/-2
                // for 524, and each returns a fixed id.
                case 157:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -6;
                        character.dxBody = -2;
                    }
                    return 1808;
                case 173:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -6;
                        character.dxBody = -2;
                    }
                    return 1834;
                case 180:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -6;
                        character.dxBody = -2;
                    }
                    return 1955;
                case 183:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -6;
                        character.dxBody = -2;
                    }
                    return 1983;
                // Bodies 186 and 189 share 0/-1 for 443 and 523, -2/-1 for 485 and -8/-2 for 524.
                case 186:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -2;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -8;
                        character.dxBody = -2;
                    }
                    return 2135;
                case 189:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -2;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -8;
                        character.dxBody = -2;
                    }
                    return 2135;
                // Bodies 197, 199 and 206 share -3/0 for 443 and 523 and -4/0 for 485. For 524,
                // bodies 197 and 199 give -5/-1 while body 206 gives -9/-1.
                case 197:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = -3;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = -3;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -4;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -5;
                        character.dxBody = -1;
                    }
                    return 2337;
                case 199:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = -3;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = -3;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -4;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -5;
                        character.dxBody = -1;
                    }
                    return 2363;
                case 206:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = -3;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = -3;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -4;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -9;
                        character.dxBody = -1;
                    }
                    return 2456;
                // In this table unlisted bodies match body 1 completely: the same offsets (2/-1,
                // 0/0, -5/-2) and the same imageId call. This differs from the default of the
                // other two tables, where only the call matches.
                default:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 2;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 2;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = 0;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -5;
                        character.dxBody = -2;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 5, 9);
            }
        }
        // Reached only when statusMe is not 3 and isMoto is true. This table repeats the statusMe
        // 3 table case for case, both offsets and returned ids. A change made to one and not the
        // other makes the two states draw differently. Nothing follows the switch because every
        // case, default included, returns.
        switch (character.body) {
            // As in the statusMe 3 table, body 1 ends with 4/-4 for 443 and 523, -1/-4 for 485 and
            // -8/-6 for 524.
            case 1:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 3;
                    character.dxBody = -3;
                    character.dyHead = 4;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 3;
                    character.dxBody = -3;
                    character.dyHead = 4;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -8;
                    character.dxBody = -6;
                }
                return GarmentAssets.imageId(character, 2, character.body, 9, 13);
            case 3:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 4;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 4;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -8;
                    character.dxBody = -6;
                }
                return GarmentAssets.imageId(character, 2, character.body, 9, 45);
            case 5:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 4;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 4;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -9;
                    character.dxBody = -7;
                }
                return GarmentAssets.imageId(character, 2, character.body, 9, 73);
            case 7:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 4;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 4;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -9;
                    character.dxBody = -7;
                }
                return GarmentAssets.imageId(character, 2, character.body, 9, 101);
            // Body 10 returns the fixed id 137, the same as in the statusMe 3 table.
            case 10:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 4;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 4;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -9;
                    character.dxBody = -7;
                }
                return 137;
            case 18:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 4;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 4;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -9;
                    character.dxBody = -7;
                }
                return GarmentAssets.imageId(character, 2, character.body, 9, 365);
            case 20:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 4;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 4;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -9;
                    character.dxBody = -7;
                }
                return GarmentAssets.imageId(character, 2, character.body, 9, 391);
            case 22:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 4;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 4;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -9;
                    character.dxBody = -7;
                }
                return GarmentAssets.imageId(character, 2, character.body, 9, 417);
            case 29:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 1;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 1;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -3;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -11;
                    character.dxBody = -6;
                }
                return GarmentAssets.imageId(character, 2, character.body, 9, 472);
            case 32:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 1;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 1;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -3;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -11;
                    character.dxBody = -6;
                }
                return GarmentAssets.imageId(character, 2, character.body, 9, 506);
            case 34:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 3;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 3;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -8;
                    character.dxBody = -7;
                }
                return 531;
            case 36:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 3;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 3;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -8;
                    character.dxBody = -7;
                }
                return GarmentAssets.imageId(character, 2, character.body, 9, 559);
            case 38:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 3;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 3;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -8;
                    character.dxBody = -7;
                }
                return GarmentAssets.imageId(character, 2, character.body, 9, 798);
            case 42:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 3;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 3;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -8;
                    character.dxBody = -7;
                }
                return GarmentAssets.imageId(character, 2, character.body, 9, 970);
            case 94:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 0;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 0;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -4;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -12;
                    character.dxBody = -7;
                }
                return 1142;
            case 141:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 3;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 3;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -9;
                    character.dxBody = -7;
                }
                return GarmentAssets.imageId(character, 2, character.body, 9, 1348);
            // Worked example: body 154, statusMe 0, isMoto true, mount 485 ends with dyHead -8 and
            // dxBody 0 and returns GarmentAssets.imageId(character, 2, 154, 14, 1487).
            case 154:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = -3;
                    character.dxBody = 0;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = -3;
                    character.dxBody = 0;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -8;
                    character.dxBody = 0;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -15;
                    character.dxBody = -3;
                }
                return GarmentAssets.imageId(character, 2, character.body, 14, 1487);
            case 156:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 1;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 1;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -4;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -10;
                    character.dxBody = -7;
                }
                return GarmentAssets.imageId(character, 2, character.body, 9, 1507);
            case 157:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 4;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 4;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -8;
                    character.dxBody = -7;
                }
                return 1812;
            case 173:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 4;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 4;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -8;
                    character.dxBody = -7;
                }
                return 1838;
            case 180:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 4;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 4;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -8;
                    character.dxBody = -7;
                }
                return 1959;
            case 183:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 4;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 4;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -8;
                    character.dxBody = -7;
                }
                return 1987;
            case 186:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = -3;
                    character.dxBody = -2;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = -3;
                    character.dxBody = -2;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -6;
                    character.dxBody = -2;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -14;
                    character.dxBody = -5;
                }
                return 2117;
            case 189:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = -3;
                    character.dxBody = -2;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = -3;
                    character.dxBody = -2;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -6;
                    character.dxBody = -2;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -14;
                    character.dxBody = -5;
                }
                return 2144;
            case 197:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -5;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -10;
                    character.dxBody = -6;
                }
                return 2342;
            case 199:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -5;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -10;
                    character.dxBody = -6;
                }
                return 2373;
            case 206:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -5;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -10;
                    character.dxBody = -6;
                }
                return 2459;
            // As in the statusMe 3 table, unlisted bodies reuse body 1's imageId call but get
            // their own offsets: 3/-3 for 443 and 523, 0/-4 for 485 and -7/-6 for 524.
            default:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 3;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 3;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = 0;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -7;
                    character.dxBody = -6;
                }
                return GarmentAssets.imageId(character, 2, character.body, 9, 13);
        }
    }
}
