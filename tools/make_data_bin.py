#!/usr/bin/env python3
"""Writes the placeholder resources the game opens: src/main/resources/data.bin, bar.png,
chop.wav and superkill.wav (blank stand-ins for the missing art and sound).

data.bin: AssetLoader.loadImageAt(N) reads, at byte offset N, a 4-byte little-endian length and
then that many bytes of an encoded image. The offsets and the field each one is assigned to are
read from src/main/java/AssetLoader.java; each field gets a flat-colour PNG (1 px dark border)
of the size its drawing implies, taken from SIZES below. Zero bytes fill the rest of each gap.

Usage (from anywhere; stdlib only):
    python3 tools/make_data_bin.py            # writes the four files
    python3 tools/make_data_bin.py --list     # also prints offset, field, size, bytes
"""
import os
import re
import struct
import sys
import zlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, "src", "main", "java", "AssetLoader.java")
OUT = os.path.join(ROOT, "src", "main", "resources")

FULL = (176, 208)   # the back buffer
BODY = (36, 56)     # fighters, enemies, hero frames
FACE = (40, 40)     # dialogue portraits

# Field name (array index dropped) -> (width, height, rgb). First matching pattern wins; one
# colour per load group so a screenshot shows whose image is drawn where.
SIZES = [
    # loadSceneImages: GameScreen's menu background, credits, intro, menu arrow, splash logo
    (r"startupImageFirst", FULL + ((0x20, 0x30, 0x70),)),
    (r"startupImageSecond", (140, 120, (0x70, 0x30, 0x90))),
    (r"startupImageThird", FULL + ((0x20, 0x60, 0x30),)),
    (r"startupImageFourth", (8, 8, (0xFF, 0xE0, 0x00))),
    (r"startupImageFifth", (120, 60, (0xFF, 0x90, 0x20))),
    # core (every chapter)
    (r"background", (8, 8, (0xFF, 0xFF, 0xFF))),            # dialogue/menu cursor
    (r"backgroundAlt", (10, 8, (0xF0, 0xF0, 0xF0))),        # speech bubble tail
    (r"spriteFrames", (12, 14, (0x80, 0xFF, 0xFF))),        # number prompts
    (r"messagePanel", (140, 30, (0x30, 0x30, 0x50))),
    (r"commonImageFirst", (12, 12, (0xFF, 0xD0, 0x00))),    # pickup 0
    (r"commonImageSecond", (12, 12, (0xFF, 0x60, 0xC0))),   # pickup 1
    (r"walkFrames", (30, 20, (0xFF, 0xA0, 0x40))),          # strike effect
    (r"jumpRiseFrames|jumpFallFrames", (30, 30, (0xFF, 0xC0, 0x60))),  # hit effects
    (r"shadow", (32, 6, (0x28, 0x28, 0x28))),
    (r"commonImageThird", (100, 20, (0x50, 0x50, 0x50))),   # status bar background
    (r"commonImageFourth", (16, 16, (0xE0, 0x20, 0x20))),   # status bar icon
    (r"commonImageFifth", (6, 6, (0xE0, 0x20, 0x20))),      # status bar pip
    (r"jumpFrames", FULL + ((0x60, 0x10, 0x10),)),          # full-screen backdrop frames
    (r"commonImageS(ixth|eventh)|commonImageEighth", (16, 16, (0x90, 0x70, 0x30))),  # HudIcon props
    # level sprites: portraits 40x40, bodies 36x56
    (r"levelOneSpriteFirst", FACE + ((0xD0, 0x30, 0x30),)),
    (r"levelOneSpriteThird", (20, 16, (0xD0, 0x30, 0x30))),  # BattleSprite's part at +28,+38
    (r"levelOneSpriteFourth", (64, 20, (0xD0, 0x30, 0x30))),  # drawn 67 px ahead of the body
    (r"levelOneSprite\w+", BODY + ((0xD0, 0x30, 0x30),)),
    (r"levelTwoSpriteFourth", FACE + ((0xC0, 0x30, 0xC0),)),
    (r"levelTwoSprite\w+", BODY + ((0xC0, 0x30, 0xC0),)),
    (r"levelThreeSpriteSeventh", FACE + ((0x20, 0xA0, 0xA0),)),
    (r"levelThreeSpriteSixth", (16, 16, (0x20, 0xA0, 0xA0))),  # trail / projectile
    (r"levelThreeSprite\w+", BODY + ((0x20, 0xA0, 0xA0),)),
    (r"levelFourSpriteFirst", FACE + ((0x90, 0x60, 0x30),)),
    (r"levelFourSprite\w+", BODY + ((0x90, 0x60, 0x30),)),
    (r"dashFrames", (12, 10, (0xFF, 0xFF, 0x80))),
    # enemy actor groups 0, 1, 2 (LimbSprite, HandSprite, PlayerSprite)
    (r"chopFrames|firstActor\w+|bounceFrames|swingFrames", BODY + ((0x30, 0xB0, 0x30),)),
    (r"sparkFrames|secondActor\w+|dustFrames|blockFrames", BODY + ((0x80, 0x90, 0x20),)),
    (r"smokeFrames|thirdActor\w+|hammerFrames|shatterFrames", BODY + ((0x30, 0x50, 0xD0),)),
    # scenery: one background per chapter, the rest props
    (r"levelOneSceneryEighth", FULL + ((0x70, 0xA0, 0x70),)),
    (r"levelOneScenery\w+", (32, 48, (0x40, 0x70, 0x40))),
    (r"levelTwoScenery(Second|Fifth)", FULL + ((0xA0, 0x80, 0x70),)),
    (r"levelTwoScenery\w+", (32, 48, (0x70, 0x50, 0x40))),
    (r"levelThreeSceneryThird", FULL + ((0x70, 0x90, 0xB0),)),
    (r"levelThreeSceneryFirst", (96, 120, (0x50, 0x60, 0x80))),   # overlay at (0,43)
    (r"levelThreeScenerySecond", (64, 80, (0x80, 0x60, 0x40))),   # the old man's hut
    (r"levelFourSceneryThird", FULL + ((0x90, 0x90, 0x60),)),
    (r"levelFourScenery\w+", (32, 48, (0x60, 0x60, 0x30))),
    (r"levelFiveSceneryFirst", FULL + ((0x60, 0x50, 0x70),)),
    (r"levelFiveScenery\w+", (32, 48, (0x40, 0x30, 0x50))),
    # title group: the hero's frames and effects
    (r"slideFrames|idleFrames", (24, 24, (0xA0, 0xE0, 0xFF))),
    (r"kickFrames", (40, 30, (0xA0, 0xE0, 0xFF))),
    (r"fallFrames", (48, 48, (0xA0, 0xE0, 0xFF))),
    (r"animFrames|climbFrames|runFrames|duckFrames|frame\w+", BODY + ((0x40, 0xA0, 0xFF),)),
    # extra sets
    (r"extraSetZeroFifth", FACE + ((0xFF, 0x80, 0xA0),)),         # Fighter portrait
    (r"extraSetZeroSecond", (60, 80, (0xFF, 0x80, 0xA0))),        # Fighter intro at (81,16)
    (r"extraSetZero\w+|hitFrames", BODY + ((0xFF, 0x80, 0xA0),)),
    (r"extraSetOneSecond", FACE + ((0xFF, 0x70, 0x00),)),         # Player2 portrait
    (r"winFrames", (24, 24, (0xFF, 0x70, 0x00))),
    (r"extraSetOne\w+|deathFrames", BODY + ((0xFF, 0x70, 0x00),)),
    (r"extraSetTwoThird", FACE + ((0xC0, 0xC0, 0xC0),)),         # BattleActor portrait
    (r"extraSetTwo\w+", BODY + ((0xC0, 0xC0, 0xC0),)),
    (r"extraSetThree(Sixth|First)", FACE + ((0x70, 0x20, 0x90),)),  # HandAnimation, OverlaySprite
    (r"extraSetThreeSeventh", (20, 10, (0x70, 0x20, 0x90))),      # dart
    (r"extraSetThreeSecond", (16, 16, (0x70, 0x20, 0x90))),       # unread
    (r"extraSetThreeTenth", FULL + ((0x30, 0x20, 0x40),)),        # narration backdrop
    (r"extraSetThree\w+", BODY + ((0x70, 0x20, 0x90),)),
    (r"selectFrames", (32, 32, (0xE0, 0xA0, 0xFF))),
]


def chunk(kind, data):
    return (struct.pack(">I", len(data)) + kind + data
            + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF))


def png(w, h, rgb):
    """Palette PNG, bit depth 1: index 0 fill, index 1 a 1 px dark border."""
    border = tuple(c // 3 for c in rgb)
    row_len = (w + 7) // 8
    full = bytearray(b"\xff" * row_len)
    if w % 8:
        full[-1] = (0xFF << (8 - w % 8)) & 0xFF
    side = bytearray(row_len)
    side[0] |= 0x80
    side[(w - 1) // 8] |= 0x80 >> ((w - 1) % 8)
    raw = bytearray()
    for y in range(h):
        raw += b"\x00" + (full if y in (0, h - 1) else side)
    return (b"\x89PNG\r\n\x1a\n"
            + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 1, 3, 0, 0, 0))
            + chunk(b"PLTE", bytes(rgb) + bytes(border))
            + chunk(b"IDAT", zlib.compress(bytes(raw), 9))
            + chunk(b"IEND", b""))


def size_for(field):
    for pattern, spec in SIZES:
        if re.fullmatch(pattern, field):
            return spec
    raise SystemExit("no size for field " + field)


def wav(seconds=0.1, rate=8000):
    """Silent 8-bit mono PCM."""
    n = int(seconds * rate)
    fmt = struct.pack("<HHIIHH", 1, 1, rate, rate, 1, 8)
    body = b"WAVE" + b"fmt " + struct.pack("<I", len(fmt)) + fmt + b"data" + struct.pack("<I", n) + b"\x80" * n
    return b"RIFF" + struct.pack("<I", len(body)) + body


def main():
    src = open(SRC, encoding="utf-8").read()
    entries = {}
    for field, offset in re.findall(r"(\w+)(?:\[\d+\])?\s*=\s*loadImageAt\((\d+)\)", src):
        offset = int(offset)
        spec = size_for(field)
        if entries.setdefault(offset, (field, spec)) != (field, spec):
            raise SystemExit("offset %d requested for %s and %s" % (offset, entries[offset][0], field))
    offsets = sorted(entries)
    out = bytearray()
    for i, offset in enumerate(offsets):
        field, (w, h, rgb) = entries[offset]
        data = png(w, h, rgb)
        entry = struct.pack("<I", len(data)) + data
        if i + 1 < len(offsets) and offset + len(entry) > offsets[i + 1]:
            raise SystemExit("entry %s at %d (%d bytes) overruns %d" % (field, offset, len(entry), offsets[i + 1]))
        out += b"\x00" * (offset - len(out)) + entry
        if "--list" in sys.argv:
            print("%6d %-24s %3dx%-3d %3d bytes" % (offset, field, w, h, len(entry)))
    os.makedirs(OUT, exist_ok=True)
    with open(os.path.join(OUT, "data.bin"), "wb") as f:
        f.write(out)
    with open(os.path.join(OUT, "bar.png"), "wb") as f:
        f.write(png(176, 6, (0x40, 0x40, 0x40)))
    for name in ("chop.wav", "superkill.wav"):
        with open(os.path.join(OUT, name), "wb") as f:
            f.write(wav())
    print("data.bin: %d entries, %d bytes" % (len(offsets), len(out)))


if __name__ == "__main__":
    main()
