# Rewrites copies of library (AAR) resource folders until Debian's aapt (API 29) accepts them.
# Usage: python3 fixres.py <framework public attrs file> <out values dir for placeholder attrs> <res dir>...
import os, re, shutil, sys

fw = set(open(sys.argv[1]).read().split())
extra_dir, dirs = sys.argv[2], sys.argv[3:]
missing = set()  # android: attrs the API-29 framework lacks, used in declare-styleables

def too_new(d):  # resource folder qualified -v30 or above
    m = re.search(r'-v(\d+)$', d)
    return m and int(m.group(1)) >= 30

def drop_missing_attrs(s):  # android:X="..." attributes the framework lacks
    return re.sub(r'\s+android:([\w]+)="[^"]*"', lambda m: m.group(0) if m.group(1) in fw else '', s)

# macros: collect every definition first, then expand their uses
macros = {}
for d in dirs:
    for root, _, files in os.walk(d):
        for f in files:
            if f.endswith('.xml') and os.path.basename(root).startswith('values'):
                for n, v in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', open(os.path.join(root, f)).read(), re.S):
                    macros[n] = v.strip()

def fix_values(s):
    s = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', '', s, flags=re.S)
    s = re.sub(r'<id name=("[^"]+")\s*/>', r'<item type="id" name=\1/>', s)
    s = re.sub(r'<id name=("[^"]+")>(.*?)</id>', r'<item type="id" name=\1>\2</item>', s)
    s = re.sub(r'<attr\b[^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), s)
    s = re.sub(r'<attr\s+(name="android:\w+")', r'<attr \1', s)
    s = re.sub(r'<dimen name=("[^"]+")>([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name=\1>\2</item>', s)
    # style items for framework attrs the API-29 framework lacks
    s = re.sub(r'\s*<item name="android:(\w+)"[^>]*>.*?</item>',
               lambda m: m.group(0) if m.group(1) in fw else '', s, flags=re.S)
    s = re.sub(r'\s*<item name="android:(\w+)"[^>]*/>', lambda m: m.group(0) if m.group(1) in fw else '', s)
    # declare-styleable entries: a placeholder app attr android_X keeps the R field name X_android_X
    def styl(m):
        if m.group(1) in fw:
            return m.group(0)
        missing.add(m.group(1))
        return '<attr name="android_%s"' % m.group(1)
    s = re.sub(r'<attr name="android:(\w+)"', styl, s)
    return s

for d in dirs:
    for sub in os.listdir(d):
        p = os.path.join(d, sub)
        if too_new(sub):
            shutil.rmtree(p)
            continue
        for f in os.listdir(p):
            fp = os.path.join(p, f)
            if not f.endswith('.xml'):
                continue
            s = open(fp, encoding='utf-8').read()
            s = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], s)
            if sub.startswith('values'):
                s = fix_values(s)
            else:
                s = s.replace('="@id/', '="@+id/')
                s = drop_missing_attrs(s)
            open(fp, 'w', encoding='utf-8').write(s)

os.makedirs(extra_dir, exist_ok=True)
with open(os.path.join(extra_dir, 'placeholders.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for a in sorted(missing):
        f.write('  <attr name="android_%s" format="reference|string|integer|boolean|color|float|dimension|fraction"/>\n' % a)
    f.write('</resources>\n')
